/*
 * Holds the About screen's rows as final fields, set once by the constructor and read by the code
 * that wires up their clicks; the class adds no behaviour of its own. Every field is a
 * LinearLayout row except versionText, which is a TextView.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

/** The rows of activity_about that AboutActivity wires up (its view binding). */
public final class AboutViews {
    public final LinearLayout root;
    public final LinearLayout batteryDiagnostic;
    /** The developer-page row; it writes to the developer. */
    public final LinearLayout email;
    public final LinearLayout followUsLayout;
    public final LinearLayout licenses;
    public final LinearLayout playback;
    public final LinearLayout telegram;
    public final LinearLayout whatsapp;
    public final LinearLayout nightLightLayout;
    public final LinearLayout privacyPolicy;
    public final LinearLayout rateOnGooglePlay;
    public final LinearLayout reportBugs;
    public final TextView versionText;

    /**
     * Stores each argument in the field of the same name, in parameter order. Nothing is checked
     * here, so a null passed in stays null and only fails when a caller touches that row.
     */
    public AboutViews(LinearLayout root, LinearLayout batteryDiagnostic, LinearLayout email, LinearLayout followUsLayout,
            LinearLayout licenses, LinearLayout playback, LinearLayout telegram, LinearLayout whatsapp,
            LinearLayout nightLightLayout, LinearLayout privacyPolicy, LinearLayout rateOnGooglePlay,
            LinearLayout reportBugs, TextView versionText) {
        this.root = root;
        this.batteryDiagnostic = batteryDiagnostic;
        this.email = email;
        this.followUsLayout = followUsLayout;
        this.licenses = licenses;
        this.playback = playback;
        this.telegram = telegram;
        this.whatsapp = whatsapp;
        this.nightLightLayout = nightLightLayout;
        this.privacyPolicy = privacyPolicy;
        this.rateOnGooglePlay = rateOnGooglePlay;
        this.reportBugs = reportBugs;
        this.versionText = versionText;
    }
}
