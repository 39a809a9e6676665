package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IterableUtils extends vc3 {
    /**
     * Appends the string representation of each element into a string,
     * separated by [string], with no prefix or postfix.
     */
    @SuppressWarnings("unchecked")
    public static String joinToString(oc3 objects, String string) {
        StringBuilder builder = new StringBuilder();
        builder.append("");
        int count = 0;
        for (Iterator<? extends Object> it = objects.iterator(); it.hasNext(); ) {
            Object element = it.next();
            if (++count > 1) {
                builder.append(string);
            }
            ym0.a(builder, element, null);
        }
        builder.append("");
        return builder.toString();
    }

    /**
     * Returns a [List] containing all elements of the original collection.
     */
    @SuppressWarnings("unchecked")
    public static List<? extends Object> toList(oc3 objects) {
        Iterator<? extends Object> it = objects.iterator();
        if (!it.hasNext())
            return b31.a;
        Object element = it.next();
        if (!it.hasNext())
            return g14.g(element);

        ArrayList<Object> destination = new ArrayList<Object>();
        destination.add(element);
        do {
            destination.add(it.next());
        } while (it.hasNext());
        return destination;
    }
}
