/*
 * Two-argument function that ignores its first argument and returns the second if its bytes equal
 * expected, otherwise expected.
 */
package unnamed;

import java.util.Arrays;
import java.util.function.BiFunction;

public final class ByteArrayMatcher implements BiFunction {
    public final byte[] expected;

    public ByteArrayMatcher(byte[] expected) {
        this.expected = expected;
    }

    @Override
    public final Object apply(Object t, Object u) {
        return Arrays.equals((byte[]) u, this.expected) ? u : this.expected;
    }
}
