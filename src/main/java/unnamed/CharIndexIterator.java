package unnamed;

import java.util.Iterator;

/**
 * Iterator over the character positions of a string, yielding each position
 * as a new {@link StringValue} holding the index in decimal form.
 */
public final class CharIndexIterator implements Iterator {
    public final StringValue source;
    public int index;

    public CharIndexIterator(StringValue source) {
        this.source = source;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        String str = this.source.value;
        return this.index < str.length();
    }

    @Override
    public final Object next() {
        String str = this.source.value;
        int i = this.index;
        if (i >= str.length()) {
            Errors.throwNoSuchElement();
            return null;
        }
        this.index = i + 1;
        return new StringValue(String.valueOf(i));
    }
}
