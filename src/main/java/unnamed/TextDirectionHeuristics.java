/*
 * Decides whether text reads right to left. Each heuristic pairs an optional algorithm with a
 * default answer: isRtl checks its arguments, asks the algorithm for 0, 1 or 2, and falls back to
 * the default on 2 or when there is no algorithm. The four shared instances cover defaults alone
 * and first-strong detection, each with a left-to-right or right-to-left fallback.
 */
package unnamed;

public final class TextDirectionHeuristics {
    /**
     * With a null algorithm these two return their default for any valid input.
     */
    public static final TextDirectionHeuristicImpl DEFAULT_LTR = new TextDirectionHeuristicImpl(null, false);
    public static final TextDirectionHeuristicImpl DEFAULT_RTL = new TextDirectionHeuristicImpl(null, true);
    public static final TextDirectionHeuristicImpl LTR = new TextDirectionHeuristicImpl(FirstStrongAlgorithm.INSTANCE, false);
    public static final TextDirectionHeuristicImpl RTL = new TextDirectionHeuristicImpl(FirstStrongAlgorithm.INSTANCE, true);

    public static final class TextDirectionHeuristicImpl extends TextDirectionHeuristicBase {
        public final boolean defaultValue;

        public TextDirectionHeuristicImpl(TextDirectionAlgorithm textDirectionAlgorithm, boolean defaultValue) {
            super(textDirectionAlgorithm);
            this.defaultValue = defaultValue;
        }

        @Override
        public final boolean defaultResult() {
            return this.defaultValue;
        }
    }

    public interface TextDirectionAlgorithm {
        int resolveDirection(CharSequence charSequence, int length);
    }

    public static final class FirstStrongAlgorithm implements TextDirectionAlgorithm {
        public static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();

        // Returns 0 for right-to-left, 1 for left-to-right and 2 when no strong character was found.
        @Override
        public final int resolveDirection(CharSequence charSequence, int length) {
            int result = 2;
            // The loop stops at the first character that sets a result other than 2, so only the
            // earliest strong character counts.
            for (int index = 0; index < length && result == 2; index++) {
                byte directionality = Character.getDirectionality(charSequence.charAt(index));
                TextDirectionHeuristicImpl textDirectionHeuristicImpl = TextDirectionHeuristics.DEFAULT_LTR;
                // Values are Character directionality constants: 0 is left to right, 1 and 2 right
                // to left, 14 and 15 left-to-right embedding and override, 16 and 17 right-to-left
                // embedding and override. For "1א", the digit leaves 2 and the Hebrew letter then
                // gives 0.
                if (directionality != 0) {
                    if (directionality != 1 && directionality != 2) {
                        switch (directionality) {
                            case 14:
                            case 15:
                                result = 1;
                                break;
                            case 16:
                            case 17:
                                result = 0;
                                break;
                            default:
                                result = 2;
                                break;
                        }
                    } else {
                        result = 0;
                    }
                } else {
                    result = 1;
                }
            }
            return result;
        }
    }

    public static abstract class TextDirectionHeuristicBase {
        public final TextDirectionAlgorithm algorithm;

        public TextDirectionHeuristicBase(TextDirectionAlgorithm textDirectionAlgorithm) {
            this.algorithm = textDirectionAlgorithm;
        }

        public final boolean isRtl(CharSequence charSequence, int length) {
            // length counts the leading characters examined; it must lie between 0 and the text's
            // length, else IllegalArgumentException is thrown.
            if (charSequence == null || length < 0 || charSequence.length() - length < 0) {
                throw new IllegalArgumentException();
            }
            TextDirectionAlgorithm textDirectionAlgorithm = this.algorithm;
            if (textDirectionAlgorithm == null) {
                return defaultResult();
            }
            int resolveDirection = textDirectionAlgorithm.resolveDirection(charSequence, length);
            // 0 gives true, 1 gives false and 2 gives the heuristic's default.
            if (resolveDirection != 0) {
                return resolveDirection != 1 ? defaultResult() : false;
            }
            return true;
        }

        public abstract boolean defaultResult();
    }
}
