package unnamed;

/** Temperature readings for the temperature chart. */
public final class TemperatureLog {
    /** One reading: when it was taken (ms) and the battery temperature in °C. */
    public static final class Entry {
        public final float time;
        public final float temperature;

        public Entry(float time, float temperature) {
            this.time = time;
            this.temperature = temperature;
        }
    }
}
