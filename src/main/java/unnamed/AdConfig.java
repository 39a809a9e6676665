/*
 * Holds a set of device and app fields as a message class registered with q56, with static helpers
 * that each assign one field and mark it present. Each helper ORs its own bit into bitField0_ (1,
 * 2, 4 up to 0x4000) before storing, so bitField0_ records which of the fifteen fields were
 * assigned. Four helpers read their value from android.os.Build instead of a parameter, and
 * setSchemaVersion stores a fixed constant. k answers q56's numbered requests with the default
 * instance, a fresh instance, a builder or a bb6 built from DEFAULT_INSTANCE.
 */
package unnamed;

import android.os.Build;
import java.util.Objects;

public final class AdConfig extends q56 implements AdConfigOrBuilder {
    /**
     * Shared template instance, registered with q56 at class load, returned by k for code 6 and
     * passed to every AdConfigBuilder that k creates.
     */
    private static final AdConfig DEFAULT_INSTANCE = new AdConfig();
    /**
     * Presence bits, one per field; for example, after setAppVersion and setBrand it equals 4 |
     * 1024 = 1028.
     */
    private int bitField0_;
    private int screenDensity_;
    private long firstSeenTime_;
    private long lastSeenTime_;
    private boolean enabledFlag_;
    private int sessionCount_;
    private int retryCount_;
    private long schemaVersion_;
    private int batteryLevel_;
    private String name_ = "";
    private String token_ = "";
    private String appVersion_ = "";
    private String brand_ = "";
    private String model_ = "";
    private String manufacturer_ = "";
    private String fingerprint_ = "";

    static {
        // Runs once when the class loads, so the default instance is registered before newBuilder
        // or any helper can be used.
        q56.e(AdConfig.class, DEFAULT_INSTANCE);
    }

    public static AdConfigBuilder newBuilder() {
        // The cast holds only if l() on the default instance yields an AdConfigBuilder.
        return (AdConfigBuilder) DEFAULT_INSTANCE.l();
    }

    public static void clearName(AdConfig instance) {
        // Sets presence bit 1 as well as resetting name_, so a cleared name still counts as
        // assigned in bitField0_.
        instance.bitField0_ |= 1;
        instance.name_ = "";
    }

    public static void setToken(AdConfig instance, String token) {
        // Stores the argument with no null check, unlike setAppVersion.
        instance.bitField0_ |= 2;
        instance.token_ = token;
    }

    public static void setAppVersion(AdConfig instance, String version) {
        // Throws NullPointerException before any state changes, so a null version leaves both
        // bitField0_ and appVersion_ as they were.
        Objects.requireNonNull(version);
        instance.bitField0_ |= 4;
        instance.appVersion_ = version;
    }

    public static void setScreenDensity(AdConfig instance, int screenDensity) {
        instance.bitField0_ |= 8;
        instance.screenDensity_ = screenDensity;
    }

    public static void setFirstSeenTime(AdConfig instance, long firstSeenTime) {
        instance.bitField0_ |= 0x10;
        instance.firstSeenTime_ = firstSeenTime;
    }

    public static void setLastSeenTime(AdConfig instance, long lastSeenTime) {
        instance.bitField0_ |= 0x20;
        instance.lastSeenTime_ = lastSeenTime;
    }

    public static void setEnabledFlag(AdConfig instance, boolean enabledFlag) {
        instance.bitField0_ |= 0x40;
        instance.enabledFlag_ = enabledFlag;
    }

    public static void setSessionCount(AdConfig instance, int sessionCount) {
        instance.bitField0_ |= 0x80;
        instance.sessionCount_ = sessionCount;
    }

    public static void setRetryCount(AdConfig instance, int retryCount) {
        instance.bitField0_ |= 0x100;
        instance.retryCount_ = retryCount;
    }

    public static void setSchemaVersion(AdConfig instance) {
        instance.bitField0_ |= 0x200;
        // Takes no value from the caller: every call stores the same constant and sets bit 0x200.
        instance.schemaVersion_ = 926300087L;
    }

    public static void setBrand(AdConfig instance) {
        // The value is read from Build when the helper is called; a null field throws before bit
        // 1024 is set, and setModel, setManufacturer and setFingerprint follow the same order with
        // bits 2048, 4096 and 8192.
        String str = Build.BRAND;
        Objects.requireNonNull(str);
        instance.bitField0_ |= 1024;
        instance.brand_ = str;
    }

    public static void setModel(AdConfig instance) {
        String str = Build.MODEL;
        Objects.requireNonNull(str);
        instance.bitField0_ |= 2048;
        instance.model_ = str;
    }

    public static void setManufacturer(AdConfig instance) {
        String str = Build.MANUFACTURER;
        Objects.requireNonNull(str);
        instance.bitField0_ |= 4096;
        instance.manufacturer_ = str;
    }

    public static void setFingerprint(AdConfig instance) {
        String str = Build.FINGERPRINT;
        Objects.requireNonNull(str);
        instance.bitField0_ |= 8192;
        instance.fingerprint_ = str;
    }

    public static void setBatteryLevel(AdConfig instance, int batteryLevel) {
        instance.bitField0_ |= 0x4000;
        instance.batteryLevel_ = batteryLevel;
    }

    @Override
    public final Object k(int method) {
        // Request codes are shifted down by one, so k(1) hits case 0 and k(6) hits case 5; k(2)
        // and any code outside 1 and 3 to 6 reach the default branch.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", ""};
                AdConfig defaultInstance = DEFAULT_INSTANCE;
                return new bb6(defaultInstance,
                        "", objArr);
            case 3:
                // Code 4 yields an instance with every field at its initial value and bitField0_
                // at zero.
                return new AdConfig();
            case 4:
                return new AdConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
