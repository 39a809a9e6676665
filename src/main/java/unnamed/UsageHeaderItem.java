package unnamed;

/** The title row above the usage list's app rows. */
public final class UsageHeaderItem implements Versioned {
    public final String title;

    public UsageHeaderItem(String title) {
        this.title = title;
    }
}
