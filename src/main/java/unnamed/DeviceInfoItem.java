package unnamed;

/** The device info card: model, Android version and battery technology, read when bound. */
public final class DeviceInfoItem implements ItemData {
    @Override
    public long getStableId() {
        return 2L;
    }

    @Override
    public int getColumnsPerRow() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceInfoItem;
    }

    @Override
    public int hashCode() {
        return 2;
    }
}
