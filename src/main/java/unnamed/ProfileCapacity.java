package unnamed;

import android.content.Context;

/** The battery capacity in the platform's power profile (power_profile.xml), in mAh. */
public final class ProfileCapacity {
    /** Null when the power profile can't be read or holds no positive capacity. */
    public static Integer read(Context context) {
        try {
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(context);
            double mah = (Double) powerProfile.getMethod("getBatteryCapacity").invoke(profile);
            return mah > 0 ? Integer.valueOf((int) Math.round(mah)) : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
