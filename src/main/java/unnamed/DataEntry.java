package unnamed;

/** One stat of the stat row: its label and formatted value (value + unit = text). */
public final class DataEntry {
    public BatteryStat stat;
    public String label = "";
    public String value = "";
    public String unit;
    public String text = "";
    /** The raw amount behind a duration value (seconds), else null. */
    public Long amount;
    public boolean highlighted;

    /** Copies every field of other into this entry. */
    public void copyFrom(DataEntry other) {
        stat = other.stat;
        label = other.label;
        value = other.value;
        unit = other.unit;
        text = other.text;
        amount = other.amount;
        highlighted = other.highlighted;
    }

    public void bind(DataEntry other) {
        copyFrom(other);
    }
}
