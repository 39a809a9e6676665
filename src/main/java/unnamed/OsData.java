/*
 * Immutable value holding the OS release and codename, read from Build.VERSION at construction,
 * plus a rooted flag from the caller. equals accepts any OsInfo with matching getters. hashCode
 * mixes the three fields with 1000003, using 1231 or 1237 for the flag as Boolean.hashCode does.
 */
package unnamed;

import android.os.Build;

public final class OsData extends SessionInfo.OsInfo {
    public final String osCodeName;
    public final String osRelease;
    public final boolean rooted;

    public OsData(boolean rooted) {
        String osRelease = Build.VERSION.RELEASE;
        String osCodeName = Build.VERSION.CODENAME;
        if (osRelease == null) {
            ErrorReporter.reportNull("Null osRelease");
            // After reporting, throw null raises NullPointerException, so no instance has a null
            // release.
            throw null;
        }
        this.osRelease = osRelease;
        if (osCodeName == null) {
            ErrorReporter.reportNull("Null osCodeName");
            throw null;
        }
        this.osCodeName = osCodeName;
        this.rooted = rooted;
    }

    @Override
    public final boolean isRooted() {
        return this.rooted;
    }

    @Override
    public final String getOsCodeName() {
        return this.osCodeName;
    }

    @Override
    public final String getOsRelease() {
        return this.osRelease;
    }

    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof SessionInfo.OsInfo) {
                SessionInfo.OsInfo other = (SessionInfo.OsInfo) obj;
                // Compares through the interface getters, so another OsInfo implementation with
                // the same values is equal.
                if (this.osRelease.equals(other.getOsRelease()) && this.osCodeName.equals(other.getOsCodeName()) && this.rooted == other.isRooted()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Field order matters: swapping release and codename changes the hash.
        return ((((this.osRelease.hashCode() ^ 1000003) * 1000003) ^ this.osCodeName.hashCode()) * 1000003) ^ (this.rooted ? 1231 : 1237);
    }

    public final String toString() {
        return "OsData{osRelease=" + this.osRelease + ", osCodeName=" + this.osCodeName + ", isRooted=" + this.rooted + "}";
    }
}
