/*
 * Immutable value that carries a target package name, a referrer, extra query parameters and an
 * optional window token, exposed through the lm1 accessors a to d. equals compares against any lm1
 * through those accessors, not through the fields of this class. hashCode and toString cover the
 * same four values.
 */
package unnamed;

import android.os.IBinder;

import java.util.Map;

public final class HsdpPrewarmRequest extends lm1 {
    public final Map<String, String> extraQueryParams;
    public final String referrer;
    public final String targetAppPackageName;
    /**
     * This is the only field handled as nullable: equals, hashCode and toString each have a null
     * case for it.
     */
    public final IBinder windowToken;

    @Override
    public final IBinder d() {
        return this.windowToken;
    }

    @Override
    public final Map<String, String> a() {
        return this.extraQueryParams;
    }

    @Override
    public final String b() {
        return this.referrer;
    }

    @Override
    public final String c() {
        return this.targetAppPackageName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof lm1) {
            lm1 other = (lm1) obj;
            // The package name, referrer and map are dereferenced without null checks, so they
            // must be non-null. The constructor does not enforce this.
            if (this.targetAppPackageName.equals(other.c()) && this.referrer.equals(other.b()) && this.extraQueryParams.equals(other.a())) {
                IBinder iBinder = this.windowToken;
                // Two null tokens count as equal; a null token never equals a non-null one.
                if (iBinder == null ? other.d() == null : iBinder.equals(other.d())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts with the package name hash XOR 1000003, then for each later field multiplies by
        // 1000003 and XORs that field's hash in. A null token adds 0, and int overflow just wraps.
        int hashCode = (((((this.targetAppPackageName.hashCode() ^ 1000003) * 1000003) ^ this.referrer.hashCode()) * 1000003) ^ this.extraQueryParams.hashCode()) * 1000003;
        IBinder iBinder = this.windowToken;
        return hashCode ^ (iBinder == null ? 0 : iBinder.hashCode());
    }

    @Override
    public final String toString() {
        // The map and the token are turned into strings first; String.valueOf prints a null token
        // as "null".
        String obj = this.extraQueryParams.toString();
        String valueOf = String.valueOf(this.windowToken);
        StringBuilder sb = new StringBuilder("HsdpPrewarmRequest{targetAppPackageName=");
        sb.append(this.targetAppPackageName);
        sb.append(", referrer=");
        IntHashing.appendAll(sb, this.referrer, ", extraQueryParams=", obj, ", windowToken=");
        sb.append(valueOf);
        sb.append('}');
        return sb.toString();
    }

    public HsdpPrewarmRequest(String targetAppPackageName, String referrer, Map<String, String> extraQueryParams, IBinder windowToken) {
        this.targetAppPackageName = targetAppPackageName;
        this.referrer = referrer;
        this.extraQueryParams = extraQueryParams;
        this.windowToken = windowToken;
    }
}
