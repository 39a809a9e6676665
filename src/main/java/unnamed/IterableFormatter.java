/*
 * Sends an iterator's values to a sink under this label. An empty iterator sends nothing, a single
 * value is passed as is, and several values are joined into one string.
 */
package unnamed;

import java.util.Iterator;

public final class IterableFormatter extends MetadataLabel {
    public IterableFormatter(final String tag, final Class type, final boolean attachedItem, final boolean modify) {
        super(tag, type, attachedItem, modify);
    }

    @Override
    public void emitValues(final Iterator values, final ValueSink sink) {
        if(values.hasNext()) {
            Object first = values.next();
            if (values.hasNext()) {
                // For example, values 1, 2 and 3 produce "[1,2,3]", with no spaces.
                StringBuilder sb = new StringBuilder("[");
                sb.append(first);
                do {
                    sb.append(',');
                    sb.append(values.next());
                } while (values.hasNext());
                sb.append(']');
                sink.handle(sb.toString(), this.label);
            } else
                sink.handle(first, this.label);
        }
    }
}
