/*
 * Builds, once at class load, an immutable set of integer masks chosen by the running SDK level.
 * Below API 32 it holds four values; from 32 on it holds eighteen.
 */
package unnamed;

import android.os.Build;
import com.google.common.collect.ImmutableSet;

public final class KnownIds {
    public static final ImmutableSet<Integer> VALUES;

    static {
        // Output channel masks; API 32 and later adds further layouts
        Integer stereo = 12;
        Integer fivePointOne = 252;
        Integer sevenPointOneSurround = 6396;
        Integer mono = 4;

        // SDK_INT is read during static initialization, so the choice is fixed for the life of the
        // process.
        if (Build.VERSION.SDK_INT < 32) {
            VALUES = ImmutableSet.of(
                    stereo,
                    fivePointOne,
                    sevenPointOneSurround,
                    mono
            );
        } else {
            // The varargs array holds the twelve entries beyond the first six arguments accepted
            // by ImmutableSet.of.
            VALUES = ImmutableSet.of(
                    stereo,
                    fivePointOne,
                    sevenPointOneSurround,
                    mono,
                    3145980, 82172,
                    new Integer[]{737532, 9126140,
                    33904892, 202070268, 744444, 67108860,
                    743676, 3152124, 88316, 81980,
                    205215996, 3890172}
            );
        }
    }
}
