package unnamed;

/**
 * Where the app share goes: the apps tried first, in order, before the system chooser. Its name
 * goes into the store link's utm_medium.
 */
public enum ShareTarget {
    /** No preferred app: straight to the system chooser. */
    SYSTEM();

    public final String[] packageNames;

    ShareTarget(String... packageNames) {
        this.packageNames = packageNames;
    }
}
