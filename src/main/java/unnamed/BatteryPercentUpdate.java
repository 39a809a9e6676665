package unnamed;

public final class BatteryPercentUpdate {
    public final float fraction;
    public final boolean isCharging;
    public final boolean isPluggedIn;
    public final String percentText;

    public BatteryPercentUpdate(String percentText, float fraction, boolean isCharging, boolean isPluggedIn) {
        percentText.getClass();
        this.percentText = percentText;
        this.fraction = fraction;
        this.isCharging = isCharging;
        this.isPluggedIn = isPluggedIn;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BatteryPercentUpdate) {
            BatteryPercentUpdate batteryPercentUpdate = (BatteryPercentUpdate) obj;
            if (hs1.a(this.percentText, batteryPercentUpdate.percentText) && Float.compare(this.fraction, batteryPercentUpdate.fraction) == 0 && this.isCharging == batteryPercentUpdate.isCharging && this.isPluggedIn == batteryPercentUpdate.isPluggedIn) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isPluggedIn) + BooleanHashing.combine(RsaSsaPkcs1PrivateKeyParser.combineHash(this.fraction, this.percentText.hashCode() * 31, 31), 31, this.isCharging);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BatteryPercentUpdate(percentText=");
        sb.append(this.percentText);
        sb.append(", fraction=");
        sb.append(this.fraction);
        sb.append(", isCharging=");
        sb.append(this.isCharging);
        sb.append(", isPluggedIn=");
        sb.append(this.isPluggedIn);
        sb.append(")");
        return sb.toString();
    }
}
