package unnamed;

/**
 * A charging-meter style in the style list. As a SessionRecord: startLevel is the picture (0 for
 * styles drawn by their renderer), endLevel the day-unlock id and charging the pro flag.
 */
public final class MetricItem extends SessionRecord implements MeterIdItem, ContentDescribable {
    public final String name;
    public final int label;
    /** 0: drawn by the style's renderer (no picture). */
    public final int batteryShape;

    public MetricItem(String name, int icon, boolean premium, int unlockId, int label) {
        super(icon, unlockId, premium);
        this.name = name;
        this.label = label;
        this.batteryShape = icon == 0 ? 0 : 1;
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
