/*
 * Function whose behaviour depends on mode: mode 0 maps an Integer to its count of set bits, and
 * any other mode maps a File to a code chosen by its name.
 */
package unnamed;

import java.io.File;
import java.util.function.Function;

public final class ByIndexFunction implements Function {
    public final int mode;

    public ByIndexFunction(int i) {
        this.mode = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                // For example, 11 (binary 1011) gives 3.
                return Integer.valueOf(Integer.bitCount(((Integer) obj).intValue()));
            default:
                String name = ((File) obj).getName();
                name.getClass();
                // Only the file's name is compared, not its path, and the match is exact and
                // case-sensitive.
                if (name.equals("trigger-type-anomaly")) {
                    return 8;
                }
                // Any other name gives 0.
                return !name.equals("trigger-type-oom") ? 0 : 7;
        }
    }
}
