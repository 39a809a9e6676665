package unnamed;

public final class ChunkedIndexer extends StringSplitter.SplitterIterator {
    /**
     * The next chunk starts 4000 characters past i, or -1 once the rest fits. For a
     * 9000-character string starting at 0, chunks start at 4000 and 8000, then -1.
     */
    @Override // unnamed.StringSplitter.SplitterIterator
    public final int separatorStart(int i) {
        int i2 = 4000 + i;
        if (i2 < this.toSplit.length()) {
            return i2;
        }
        return -1;
    }

    @Override // unnamed.StringSplitter.SplitterIterator
    public final int separatorEnd(int i) {
        return i;
    }

    public ChunkedIndexer(StringSplitter stringSplitter, CharSequence charSequence) {
        super(stringSplitter, charSequence);
    }
}
