package unnamed;

/**
 * Sine and cosine of count sample angles evenly spaced around a turn (2π·i/count), clockwise from
 * the top, so renderers place ring points without trigonometry per frame.
 */
public final class WaveState {
    public int count;
    public float[] sin = new float[0];
    public float[] cos = new float[0];

    /** Fills the tables for count samples; a table of that size is kept as it is. */
    public static void init(WaveState state, int count) {
        if (state.count == count && state.sin.length == count) return;
        state.count = count;
        state.sin = new float[count];
        state.cos = new float[count];
        double step = 2.0 * Math.PI / count;
        for (int i = 0; i < count; i++) {
            state.sin[i] = (float) Math.sin(step * i);
            state.cos[i] = (float) Math.cos(step * i);
        }
    }

    /** x of sample index at radius around centre x cx. */
    public float xAt(float cx, float radius, int index) {
        return cx + sin[index] * radius;
    }

    /** y of sample index at radius around centre y cy (screen y grows downward). */
    public float yAt(float cy, float radius, int index) {
        return cy - cos[index] * radius;
    }
}
