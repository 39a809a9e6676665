/*
 * String helpers. matchesNested tests whether text equals an expected string either directly or
 * after removing one outer pair of parentheses around the whole text. The format methods join a
 * collection with commas and append a closing brace suffix.
 */
package unnamed;

import java.util.Collection;

public final class TextUtils2 {
    public static final boolean matchesNested(String text, String expected) {
        if (text.equals(expected)) {
            return true;
        }
        if (text.length() != 0) {
            int depth = 0;
            int position = 0;
            for (int i2 = 0; i2 < text.length(); i2++) {
                char ch = text.charAt(i2);
                int nextPosition = position + 1;
                // The first character must be '(', so "a(b)" is rejected at once.
                if (position != 0 || ch == '(') {
                    if (ch == '(') {
                        depth++;
                    } else if (ch == ')') {
                        depth--;
                        // The bracket that brings depth back to zero must be the last character.
                        // In "(a)(b)", depth hits zero at index 2, so the result is false; in
                        // "((a))" it hits zero only at index 4.
                        if (depth == 0 && position != text.length() - 1) {
                            return false;
                        }
                    }
                    position = nextPosition;
                } else {
                    return false;
                }
            }
            // An unbalanced text such as "((a)" ends at depth 1 and fails. Only one layer is
            // removed, so "((a))" is compared as "(a)".
            if (depth == 0) {
                return hs1.a(StringUtilsKt.trim(text.substring(1, text.length() - 1)).toString(), expected);
            }
            return false;
        }
        return false;
    }

    public static final String formatBlock(Collection<?> collection) {
        if (!collection.isEmpty()) {
            // A non-empty collection is joined with ",\n", trimmed of indent and given "},"; an
            // empty one yields " }".
            return IndentUtils.trimIndent(ListUtils.joinToString((Iterable) collection, ",\n", "\n", "\n", 0, null, 56)).concat("},");
        }
        return " }";
    }

    public static final String formatInline(Collection<?> collection) {
        return IndentUtils.trimIndent(ListUtils.joinToString((Iterable) collection, ",", null, null, 0, null, 62)) + IndentUtils.trimIndent(" }");
    }

    public static final String formatInlineBlock(Collection<?> collection) {
        return IndentUtils.trimIndent(ListUtils.joinToString((Iterable) collection, ",", null, null, 0, null, 62)) + IndentUtils.trimIndent("},");
    }
}
