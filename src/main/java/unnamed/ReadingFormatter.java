package unnamed;

import java.util.Locale;

/** Writes a formatted reading (value, unit and both joined) into a stat-row entry. */
public final class ReadingFormatter {
    /** Celsius in, shown in °C or, with fahrenheit, °F, to one decimal. */
    public static void setTemperature(double celsius, boolean fahrenheit, DataEntry entry) {
        double shown = fahrenheit ? celsius * 9.0 / 5.0 + 32.0 : celsius;
        String value = String.format(Locale.US, "%.1f", shown);
        String unit = fahrenheit ? "°F" : "°C";
        set(entry, value, unit, null, false);
    }

    /** Volts, to three decimals. */
    public static void setVoltage(double volts, DataEntry entry) {
        set(entry, String.format(Locale.US, "%.3f", volts), "V", null, false);
    }

    /** A duration text with its raw amount in seconds; highlighted marks a charging estimate. */
    public static void setStringLong(String text, long amount, boolean highlighted, DataEntry entry) {
        String value = text == null || text.isEmpty() ? formatDuration(amount) : text;
        set(entry, value, null, amount, highlighted);
    }

    public static String formatDuration(long seconds) {
        long minutes = seconds / 60L;
        return String.format(Locale.US, "%dh %02dm", minutes / 60L, minutes % 60L);
    }

    private static void set(DataEntry entry, String value, String unit, Long amount, boolean highlighted) {
        entry.value = value;
        entry.unit = unit;
        entry.text = unit == null ? value : value + " " + unit;
        entry.amount = amount;
        entry.highlighted = highlighted;
    }
}
