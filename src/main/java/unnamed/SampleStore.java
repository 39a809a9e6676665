package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The readings BatteryService takes once a second: the newest ones in memory for the live screens,
 * and every one appended to a file for the widgets' graphs.
 */
public final class SampleStore {
    public static final SampleStore INSTANCE = new SampleStore();
    /** Held around file reads and writes. */
    public static final Object LOCK = new Object();
    /** 10 minutes of one-per-second samples in memory, 24 hours in the file. */
    private static final int MEMORY_CAP = 600;
    private static final long FILE_WINDOW_MS = 24L * 60 * 60 * 1000;
    private static final String FILE_NAME = "battery_samples.csv";

    private final ArrayList<Sample> samples = new ArrayList<>();

    public static final class Sample {
        public final long timestamp;
        public final float current;
        public final int voltage;
        public final float power;
        public final float temperature;
        public final int level;
        public final boolean charging;

        public Sample(long timestamp, float current, int voltage, float power, float temperature, int level, boolean charging) {
            this.timestamp = timestamp;
            this.current = current;
            this.voltage = voltage;
            this.power = power;
            this.temperature = temperature;
            this.level = level;
            this.charging = charging;
        }
    }

    /** Adds a live reading (level unknown: -1); the oldest is dropped past the cap. */
    public synchronized void record(int current, int voltage, float power, boolean charging, float temperature) {
        samples.add(new Sample(System.currentTimeMillis(), current, voltage, power, temperature, -1, charging));
        if (samples.size() > MEMORY_CAP) samples.remove(0);
    }

    public synchronized Sample getLatest() {
        return samples.isEmpty() ? null : samples.get(samples.size() - 1);
    }

    public synchronized ArrayList<Sample> getSamples() {
        return new ArrayList<>(samples);
    }

    /** Appends one reading to the sample file. */
    public static void append(Context context, Sample s) {
        synchronized (LOCK) {
            try (FileWriter w = new FileWriter(new File(context.getFilesDir(), FILE_NAME), true)) {
                w.write(s.timestamp + "," + s.current + "," + s.voltage + "," + s.power + "," + s.temperature + "," + s.level + "," + s.charging + "\n");
            } catch (IOException ignored) {
            }
        }
    }

    /** The stored readings of the last 24 hours, oldest first; unreadable lines are skipped. */
    public static List<Sample> load(Context context) {
        ArrayList<Sample> out = new ArrayList<>();
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) return out;
        long cutoff = System.currentTimeMillis() - FILE_WINDOW_MS;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                if (f.length < 7) continue;
                try {
                    long t = Long.parseLong(f[0]);
                    if (t < cutoff) continue;
                    out.add(new Sample(t, Float.parseFloat(f[1]), Integer.parseInt(f[2]), Float.parseFloat(f[3]),
                            Float.parseFloat(f[4]), Integer.parseInt(f[5]), Boolean.parseBoolean(f[6])));
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (IOException ignored) {
        }
        return out;
    }
}
