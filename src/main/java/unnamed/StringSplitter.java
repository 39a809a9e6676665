/*
 * Splits a CharSequence into strings using a strategy that creates a fresh iterator for each call.
 * The splitter also carries settings for omitting empty pieces, trimming and a limit on the number
 * of pieces. onChar and onString build splitters for a single character or a longer separator, and
 * splitToList drains one iterator into an unmodifiable list. Each SplitterIterator copies the
 * splitter's settings when it is created, so one splitter can be reused across many inputs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class StringSplitter {
    public final SplitterStrategy strategy;
    public final boolean omitEmptyStrings;
    public final CharFilter trimmer;
    public final int limit;

    public interface SplitterStrategy {
        Iterator<String> iterator(StringSplitter splitter, CharSequence sequence);
    }

    public StringSplitter(SplitterStrategy splitterStrategy) {
        // Defaults keep empty pieces, use CharFilter.NoMatch as the trimmer and set the limit to
        // Integer.MAX_VALUE.
        this(splitterStrategy, false, CharFilter.NoMatch.INSTANCE, Integer.MAX_VALUE);
    }

    public StringSplitter(SplitterStrategy strategy, boolean omitEmpty, CharFilter trimmer, int limit) {
        this.strategy = strategy;
        this.omitEmptyStrings = omitEmpty;
        this.trimmer = trimmer;
        this.limit = limit;
    }

    public static abstract class SplitterIterator extends LazyIterator<String> {
        /**
         * Per-iterator copy of the limit, so changing it during one split leaves the splitter and
         * other splits unaffected.
         */
        public int limit;
        public int offset;
        public final boolean omitEmptyStrings;
        public final CharFilter trimmer;
        public final CharSequence toSplit;

        public SplitterIterator(StringSplitter splitter, CharSequence toSplit) {
            super();
            this.state = LazyIterator.State.NOT_READY;
            this.offset = 0;
            this.trimmer = splitter.trimmer;
            this.omitEmptyStrings = splitter.omitEmptyStrings;
            this.limit = splitter.limit;
            this.toSplit = toSplit;
        }

        public abstract int separatorStart(int i);

        public abstract int separatorEnd(int i);
    }

    public static StringSplitter onChar(char c) {
        return new StringSplitter(new CharSplitStrategy(new CharFilter.SingleChar(c)));
    }

    public static StringSplitter onString(String separator) {
        // An empty separator fails the check. A one-character separator such as "," goes to
        // onChar, while "::" gets a StringSplitIterator.
        Checks.require("The separator may not be the empty string.", separator.length() != 0);
        if (separator.length() == 1) {
            return onChar(separator.charAt(0));
        }
        return new StringSplitter(new SplitterStrategy() {
            @Override
            public final Iterator iterator(StringSplitter splitter, CharSequence toSplit) {
                return new StringSplitIterator(separator, splitter, toSplit);
            }
        });
    }

    public final List<String> splitToList(CharSequence sequence) {
        // Forces a NullPointerException for null input before any iterator is created.
        sequence.getClass();
        Iterator<String> it = this.strategy.iterator(this, sequence);
        ArrayList arrayList = new ArrayList();
        while (((LazyIterator) it).hasNext()) {
            arrayList.add(it.next());
        }
        return Collections.unmodifiableList(arrayList);
    }
}
