/*
 * Estimates which way a piece of text runs and wraps it in Unicode bidi marks, so it displays
 * correctly inside a left-to-right or right-to-left context. getEntryDirection and
 * getExitDirection each build a DirectionalityScanner over the text and walk it forward or
 * backward while tracking explicit embedding levels. Both return -1 for left-to-right, 1 for
 * right-to-left and 0 when no strong character decides. unicodeWrap combines those results with
 * the direction heuristics to choose a leading and a trailing LRM or RLM. When the text's
 * direction differs from the formatter's context, it also wraps the text in an LRE or RLE … PDF
 * embedding.
 */
package unnamed;

import android.text.SpannableStringBuilder;

/**
 * Utility class to format the BiDi text.
 */
public final class BidiFormatter {

    // Unicode formatting characters and string representations.
    public static final String LRM_STRING;
    public static final String RLM_STRING;
    /**
     * Shared formatters for a left-to-right and a right-to-left context, created once in the
     * static block.
     */
    public static final BidiFormatter LTR_INSTANCE;
    public static final BidiFormatter RTL_INSTANCE;

    // Whether the context directionality is RTL.
    public final boolean isRtl;

    static {
        TextDirectionHeuristics.TextDirectionHeuristicImpl defaultHeuristic = TextDirectionHeuristics.LTR;
        // U+200E is the Unicode left-to-right mark (LRM) and U+200F the right-to-left mark (RLM).
        // Both are invisible and only steer how neighbouring neutral characters are ordered.
        LRM_STRING = Character.toString('\u200e');
        RLM_STRING = Character.toString('\u200f');
        LTR_INSTANCE = new BidiFormatter(false);
        RTL_INSTANCE = new BidiFormatter(true);
    }

    /**
     * The flag fixes the context direction that unicodeWrap compares the text against when
     * choosing marks and embedding.
     */
    public BidiFormatter(boolean rtlContext) {
        TextDirectionHeuristics.TextDirectionHeuristicImpl heuristic = TextDirectionHeuristics.LTR;
        this.isRtl = rtlContext;
    }

    /**
     * Returns the direction of the first strong character outside of any embedding:
     * -1 for LTR, 1 for RTL, 0 if unknown.
     */
    public static int getEntryDirection(CharSequence text) {
        DirectionalityScanner scanner = new DirectionalityScanner(text);
        scanner.index = 0;
        // embeddingLevel counts LRE/LRO/RLE/RLO openings minus PDF closings seen so far.
        // levelDirection holds the direction of the latest opening and is reset to 0 by a PDF.
        // firstNonEmptyLevel takes the level of each character that is not boundary neutral, and
        // stops the scan once that level is nonzero.
        int firstNonEmptyLevel = 0;
        int levelDirection = 0;
        int embeddingLevel = 0;
        while (true) {
            int index = scanner.index;
            // The loop ends at the end of the text, or once a non-boundary-neutral character has
            // been found inside an embedding; a strong character at level 0 returns before that.
            if (index >= scanner.length || firstNonEmptyLevel != 0) {
                break;
            }
            CharSequence chars = scanner.text;
            // A high surrogate starts a pair, so the whole code point is read and the index
            // advances by its char count (2 for a valid pair) before its directionality is looked
            // up.
            boolean highSurrogate = Character.isHighSurrogate(scanner.lastChar = chars.charAt(index));
            byte directionality;
            if (highSurrogate) {
                int codePoint = Character.codePointAt(chars, scanner.index);
                scanner.index += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                scanner.index++;
                char lastChar = scanner.lastChar;
                // Chars below U+0700 come from the precomputed table instead of calling
                // Character.getDirectionality each time.
                if (lastChar < '\u0700') {
                    directionality = DirectionalityScanner.DIR_TYPE_CACHE[lastChar];
                } else {
                    directionality = Character.getDirectionality(lastChar);
                }
            }
            // These are Character directionality constants: 0 LEFT_TO_RIGHT, 1 RIGHT_TO_LEFT, 2
            // RIGHT_TO_LEFT_ARABIC, 9 BOUNDARY_NEUTRAL, 14/15 LRE/LRO, 16/17 RLE/RLO, 18 PDF. A
            // strong character outside any embedding decides at once; for "abc" the first char 'a'
            // returns -1.
            if (directionality != 0) {
                if (directionality != 1 && directionality != 2) {
                    // Boundary-neutral characters are skipped without recording a level.
                    if (directionality == 9) {
                        continue;
                    }
                    switch (directionality) {
                        case 14:
                        case 15:
                            embeddingLevel++;
                            levelDirection = -1;
                            continue;
                        case 16:
                        case 17:
                            embeddingLevel++;
                            levelDirection = 1;
                            continue;
                        case 18:
                            embeddingLevel--;
                            levelDirection = 0;
                            continue;
                        default:
                            break;
                    }
                } else if (embeddingLevel == 0) {
                    return 1;
                }
            } else if (embeddingLevel == 0) {
                return -1;
            }
            // Reached for weak or neutral characters and for strong ones inside an embedding; at
            // level 0 this keeps firstNonEmptyLevel at 0, so scanning goes on.
            firstNonEmptyLevel = embeddingLevel;
        }
        // Example: for RLE, 'a', PDF, the RLE raises the level to 1 with levelDirection 1. 'a'
        // then sets firstNonEmptyLevel to 1 and ends the loop, so 1 is returned.
        if (firstNonEmptyLevel != 0) {
            if (levelDirection != 0) {
                return levelDirection;
            }
            // Scan back to find the embedding that holds the first strong character
            while (scanner.index > 0) {
                // Going backward, a PDF re-enters an embedding and raises the level, while an
                // opening lowers it. An opening at firstNonEmptyLevel is the embedding around the
                // first character. Example: for RLE, LRE, PDF, 'a', the PDF clears levelDirection;
                // going back, PDF gives 2, LRE lowers it to 1, and the RLE at level 1 returns 1.
                switch (scanner.dirTypeBackward()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
        }
        // Empty text, text of only weak or neutral characters, and embeddings that settle nothing
        // all end here with 0.
        return 0;
    }

    /**
     * Returns the direction of the last strong character, scanning backwards:
     * -1 for LTR, 1 for RTL, 0 if unknown.
     */
    public static int getExitDirection(CharSequence text) {
        DirectionalityScanner scanner = new DirectionalityScanner(text);
        // The scan starts past the last char and moves backward with dirTypeBackward, so a PDF
        // raises embeddingLevel and an opening mark lowers it.
        scanner.index = scanner.length;
        int embeddingLevel = 0;
        outer: while (true) {
            // lastNonEmptyLevel is re-read from embeddingLevel each time continue outer restarts
            // this loop. That happens when a character is met while it is still 0, so afterwards
            // it holds the level of the last non-boundary-neutral character.
            int lastNonEmptyLevel = embeddingLevel;
            while (scanner.index > 0) {
                byte directionality = scanner.dirTypeBackward();
                if (directionality != 0) {
                    if (directionality != 1 && directionality != 2) {
                        if (directionality != 9) {
                            switch (directionality) {
                                case 14:
                                case 15:
                                    // An opening at the recorded level is the embedding that holds
                                    // the last character, so its kind decides: LRE/LRO give -1,
                                    // RLE/RLO give 1; other openings only lower the level.
                                    if (lastNonEmptyLevel == embeddingLevel) {
                                        return -1;
                                    }
                                    break;
                                case 16:
                                case 17:
                                    if (lastNonEmptyLevel == embeddingLevel) {
                                        return 1;
                                    }
                                    break;
                                case 18:
                                    // Example: for 'a', RLE, a right-to-left letter, PDF, the PDF
                                    // raises the level to 1. The letter records lastNonEmptyLevel
                                    // 1, and the RLE at that level returns 1.
                                    embeddingLevel++;
                                    continue;
                                default:
                                    if (lastNonEmptyLevel == 0) {
                                        continue outer;
                                    }
                                    continue;
                            }
                            embeddingLevel--;
                        }
                        continue;
                    }
                    // A right-to-left character at level 0 returns 1; inside an embedding it only
                    // records its level.
                    if (embeddingLevel != 0) {
                        if (lastNonEmptyLevel == 0) {
                            continue outer;
                        }
                        continue;
                    }
                    return 1;
                }
                // For "abc" the first step back reads 'c', left-to-right at level 0, and returns
                // -1.
                if (embeddingLevel == 0) {
                    return -1;
                }
                if (lastNonEmptyLevel == 0) {
                    continue outer;
                }
            }
            // Running out of characters without a decision, including empty text, gives 0.
            return 0;
        }
    }

    /**
     * Wraps the text in directional marks and, when its direction differs from the context,
     * in an embedding, so it displays correctly in this formatter's context.
     *
     * @param str The input string.
     * @return Input string after applying the above processing. null if str is null.
     */
    public final SpannableStringBuilder unicodeWrap(CharSequence str) {
        TextDirectionHeuristics.TextDirectionHeuristicImpl heuristic = TextDirectionHeuristics.LTR;

        // Null input yields null rather than an empty builder.
        if (str == null) {
            return null;
        }
        // The text's own direction is judged by the LTR heuristic over its full length. That
        // result picks the heuristic used for isSpanRtl and decides whether the text must be
        // embedded.
        boolean isRtl = heuristic.isRtl(str, str.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        boolean isSpanRtl =
                isRtl ? TextDirectionHeuristics.RTL.isRtl(str, str.length())
                        : TextDirectionHeuristics.LTR.isRtl(str, str.length());

        // Start of string
        String startMark =
                this.isRtl
                        ? ((!isSpanRtl || getEntryDirection(str) == -1)
                                ? RLM_STRING : "")
                        : ((isSpanRtl || getEntryDirection(str) == 1)
                                ? LRM_STRING : "");
        // In an RTL context an RLM is prepended unless the span is right-to-left and does not
        // start left-to-right. In an LTR context an LRM is prepended when the span is
        // right-to-left or starts right-to-left.
        result.append(startMark);

        // Embed the text when its direction differs from the context
        if (isRtl != this.isRtl) {
            // U+202B (RLE) or U+202A (LRE) opens an embedding in the text's own direction and
            // U+202C (PDF) closes it, so the text is laid out apart from the context.
            result.append(isRtl ? '\u202b' : '\u202a');
            result.append(str);
            result.append('\u202c');
        } else {
            result.append(str);
        }

        // End of string
        boolean isExitSpanRtl =
                isRtl ? TextDirectionHeuristics.RTL.isRtl(str, str.length())
                        : TextDirectionHeuristics.LTR.isRtl(str, str.length());
        // The end mark mirrors the start mark but checks the exit direction; in an LTR context,
        // text ending with a right-to-left character gets a trailing LRM.
        String endMark =
                this.isRtl ? ((!isExitSpanRtl || getExitDirection(str) == -1)
                        ? RLM_STRING : "")
                        : ((isExitSpanRtl || getExitDirection(str) == 1)
                                ? LRM_STRING : "");
        result.append(endMark);

        return result;
    }

    /**
     * Holds the text and the scan position used for entry and exit direction estimation.
     */
    public static final class DirectionalityScanner {
        // Cached directionality of the characters below U+0700.
        public static final byte[] DIR_TYPE_CACHE = new byte[1792];
        /**
         * When scanning forward, index is the next position to read; when scanning backward, it is
         * the position just past the char read last. lastChar is the char most recently read in
         * either direction.
         */
        public int index;
        public char lastChar;
        public final CharSequence text;
        public final int length;

        static {
            // 0x700 is 1792, so the table covers every char below U+0700, the same bound both
            // lookups test.
            for (int i = 0; i < 1792; i++) {
                DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
            }
        }

        public DirectionalityScanner(CharSequence text) {
            this.text = text;
            length = text.length();
        }

        /**
         * Steps back over one code point and returns its directionality.
         */
        public final byte dirTypeBackward() {
            // Requires index > 0, which both callers check. A low surrogate may end a pair, so
            // codePointBefore reads the whole code point and index drops by its char count.
            boolean lowSurrogate = Character.isLowSurrogate(lastChar = text.charAt(index - 1));
            if (lowSurrogate) {
                int codePoint = Character.codePointBefore(text, index);
                index -= Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            index--;
            char current = lastChar;
            return current < '\u0700' ? DIR_TYPE_CACHE[current] : Character.getDirectionality(current);
        }
    }
}
