/*
 * Supplier whose result from f depends on the kind code, kept together with unrelated static
 * helpers. Kinds 4, 5 and 6 each return a different getter of the object from ob5.b.get(). Any
 * other kind, including ZERO, ONE and SEVEN, returns i() cast to int and boxed. The static helpers
 * check strings, arguments and the current thread, and build a Cronet-based engine.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.List;

import org.chromium.net.ApiVersion;

public final class MetricSupplier implements fm5 {
    public final int kind;
    public static final MetricSupplier ZERO = new MetricSupplier(0);
    public static final MetricSupplier ONE = new MetricSupplier(1);
    public static final MetricSupplier FOUR = new MetricSupplier(4);
    public static final MetricSupplier FIVE = new MetricSupplier(5);
    public static final MetricSupplier SIX = new MetricSupplier(6);
    public static final MetricSupplier SEVEN = new MetricSupplier(7);

    @Override
    public Object f() {
        switch (this.kind) {
            case 4:
                List list = c36.a;
                return ob5.b.get().j();
            case 5:
                List list2 = c36.a;
                return ob5.b.get().d0();
            case 6:
                List list3 = c36.a;
                return ob5.b.get().T();

            default:
                List list4 = c36.a;
                // The cast to int drops any part of i()'s value that does not fit in an int.
                return Integer.valueOf((int) ob5.b.get().i());
        }
    }


    public MetricSupplier(int kind) {
        this.kind = kind;
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static i75 createEngine(Context context) {
        boolean isAvailable = false;
        try {
            // Passing false checks that the class exists without initializing it; the result only
            // affects the telemetry default.
            Class.forName("org.chromium.net.impl.r", false, org.chromium.net.impl.l.class.getClassLoader());
            isAvailable = true;
        } catch (ClassNotFoundException unused) {
        }
        // The default given for EnableTelemetry is the negation of isAvailable, so it is true when
        // the class is missing.
        boolean isTelemetryLoggingEnabled = org.chromium.net.impl.l.a(context).getBoolean("android.net.http.EnableTelemetry", !isAvailable);
        ApiVersion.getCronetVersion();
        return f00.s(context, true, isTelemetryLoggingEnabled);
    }

    /**
     * The message is formatted only on failure, so a passing check costs no formatting.
     */
    public static void checkArgument(boolean condition, String template, Object... obj) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(template, obj));
        }
    }

    public static final boolean isMainThread() {
        // A thread with no Looper gets null, which is never the main looper, so the method returns
        // false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }


}
