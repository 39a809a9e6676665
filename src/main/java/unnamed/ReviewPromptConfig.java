package unnamed;

/**
 * Whether the charging screen offers the in-app review (BatteryUtils.startBilling). The flag is a
 * remote-config value; Remote Config has no backend here, so it keeps its default, off.
 */
public final class ReviewPromptConfig {
    public static boolean isEnabled() {
        return false;
    }
}
