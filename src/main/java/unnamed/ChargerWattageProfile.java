/*
 * Value holder that pairs a charger name with a bucket list, with equality, hashing and a text
 * form built from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;

public final class ChargerWattageProfile {
    public final String chargerName;
    public final ArrayList buckets;

    public ChargerWattageProfile(final String chargerName, final ArrayList buckets) {
        this.chargerName = chargerName;
        this.buckets = buckets;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity returns true at once. Otherwise the names are compared null-tolerantly through
        // Intrinsics.areEqual, and the bucket lists must also be equal.
        if (this != o) {
            if (o instanceof ChargerWattageProfile) {
                final ChargerWattageProfile c = (ChargerWattageProfile) o;
                if (Intrinsics.areEqual(this.chargerName, c.chargerName) && this.buckets.equals(c.buckets)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two fields with multiplier 31. Unlike equals, this dereferences
        // chargerName, so hashing needs a non-null name.
        final int i = this.chargerName.hashCode() * 31;
        final int bucketsHash = this.buckets.hashCode();
        return i + bucketsHash;
    }

    @Override
    public String toString() {
        return "ChargerWattageProfile(chargerName=" + this.chargerName + ", buckets=" + this.buckets + ")";
    }
}
