package unnamed;

/**
 * A stat-row style in the style list, drawn by its renderer. As a SessionRecord: endLevel is the
 * day-unlock id and charging the pro flag.
 */
public final class SettingItem extends SessionRecord implements MeterIdItem, ContentDescribable {
    public final String name;
    public final int label;

    public SettingItem(int unlockId, int label, String name, boolean premium) {
        super(0, unlockId, premium);
        this.name = name;
        this.label = label;
    }

    @Override
    public String getMeterId() {
        return name;
    }

    @Override
    public int getContentDescriptionRes() {
        return label;
    }
}
