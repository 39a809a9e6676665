/*
 * Value class for two JSON-named environment fields, with equals, hashCode and toString covering
 * both.
 */
package unnamed;

public final class SdkEnvironment {

    /**
     * May stay null; equals compares it null-safely, so two nulls are equal.
     */
    @JsonName("instant_app")
    public Boolean isInstantApp = null;

    @JsonName("is_privileged_process")
    public boolean isPrivilegedProcess = false;

    /**
     * The mask argument is ignored, and both fields keep their declared defaults.
     */
    public SdkEnvironment(int mask) {
    }

    public SdkEnvironment() {
        this(0);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SdkEnvironment)) {
                return false;
            }
            SdkEnvironment sdkEnvironment = (SdkEnvironment) obj;
            if (!NullSafe.areEqual(this.isInstantApp, sdkEnvironment.isInstantApp) || this.isPrivilegedProcess != sdkEnvironment.isPrivilegedProcess) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        Boolean bool = this.isInstantApp;
        // hash = 31 × (isInstantApp's hash, or 0 when null) + (1 if privileged, else 0); for
        // example, null and true give 1.
        return (this.isPrivilegedProcess ? 1 : 0) + ((bool == null ? 0 : bool.hashCode()) * 31);
    }

    public final String toString() {
        Boolean bool = this.isInstantApp;
        boolean privileged = this.isPrivilegedProcess;
        StringBuilder sb = new StringBuilder("SdkEnvironment(isInstantApp=");
        sb.append(bool);
        sb.append(", isPrivilegedProcess=");
        sb.append(privileged);
        sb.append(")");
        return sb.toString();
    }
}
