/*
 * Builds the about screen. It inflates the layout, checks that every required child view exists,
 * and wraps the rows in an AboutViews holder kept in viewBindings. onCreate then makes the
 * inflated root the content, installs the toolbar as the action bar with an up arrow, and attaches
 * a click listener to each row, each built from this activity and the int 0. The follow-us row is
 * shown or hidden by a country code taken from the SIM, then the network, then the default locale,
 * and the night-light row is hidden. Pressing up is handled by onSupportNavigateUp, which closes
 * the screen.
 */
package com.prilanix.batterymeter.ui.activities.about;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;
import java.util.Locale;

import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBindings;

import unnamed.ActivityClickListener2;
import unnamed.AboutViews;
import unnamed.BaseActivity;
import unnamed.BatteryDiagnosticClickListener;
import unnamed.BatteryUtils;
import unnamed.EmailClickListener;
import unnamed.FollowUsClickListener;
import unnamed.LicensesClickListener;
import unnamed.NoOpClickListener;
import unnamed.PlaybackClickListener;
import unnamed.RateClickListener;
import unnamed.ReportBugsClickListener;
import unnamed.TelegramClickListener;
import unnamed.WhatsAppClickListener;

/**
 * All setup happens in onCreate, and the only state the activity keeps is the view holder.
 */
public final class AboutActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Assigned once in onCreate, only after every required view was found; if a lookup fails, the
     * exception is thrown before this assignment and the field stays null.
     */
    public AboutViews viewBindings;

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same value 0 is handed to every click-listener constructor below, together with this
        // activity.
        int i = 0;
        // Inflated with no parent and without attaching, so the root takes its layout params from
        // the XML alone; setContentView attaches it further down.
        View inflate = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        // i2 always holds the id currently being looked up, so when a lookup returns null the
        // nested ifs fall through to the throw at the end with that id still set. For example, if
        // the licenses row is absent, the chain stops with i2 == R.id.licenses and the exception
        // message names that resource.
        int i2 = R.id.battery_diagnostic;
        // findChildViewById searches the inflated tree; a null result means the layout lacks this
        // id and aborts the whole setup.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.battery_diagnostic);
        if (linearLayout != null) {
            i2 = R.id.developer_page;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.developer_page);
            if (linearLayout2 != null) {
                i2 = R.id.follow_us_layout;
                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.follow_us_layout);
                if (linearLayout3 != null) {
                    i2 = R.id.icon_email;
                    // The four icon views, the playback logo, textView7 and the toolbar must exist
                    // too, yet AboutViews does not receive them; it keeps only the root, the row
                    // layouts and version_tv.
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.icon_email);
                    if (imageView != null) {
                        i2 = R.id.icon_licenses;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.icon_licenses);
                        if (imageView2 != null) {
                            i2 = R.id.icon_privacy_policy;
                            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.icon_privacy_policy);
                            if (imageView3 != null) {
                                i2 = R.id.icon_rate;
                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.icon_rate);
                                if (imageView4 != null) {
                                    i2 = R.id.licenses;
                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.licenses);
                                    if (linearLayout4 != null) {
                                        i2 = R.id.ll_playback;
                                        LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_playback);
                                        if (linearLayout5 != null) {
                                            i2 = R.id.ll_telegram;
                                            LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_telegram);
                                            if (linearLayout6 != null) {
                                                i2 = R.id.ll_whatsapp;
                                                LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_whatsapp);
                                                if (linearLayout7 != null) {
                                                    i2 = R.id.nightLightLayout;
                                                    LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.nightLightLayout);
                                                    if (linearLayout8 != null) {
                                                        i2 = R.id.playback_logo;
                                                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.playback_logo);
                                                        if (imageView5 != null) {
                                                            i2 = R.id.privacy_policy;
                                                            LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.privacy_policy);
                                                            if (linearLayout9 != null) {
                                                                i2 = R.id.rate_on_google_play;
                                                                LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.rate_on_google_play);
                                                                if (linearLayout10 != null) {
                                                                    i2 = R.id.report_bugs;
                                                                    LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.report_bugs);
                                                                    if (linearLayout11 != null) {
                                                                        i2 = R.id.textView7;
                                                                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.textView7);
                                                                        if (textView != null) {
                                                                            i2 = R.id.toolbar;
                                                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(inflate, R.id.toolbar);
                                                                            if (toolbar != null) {
                                                                                i2 = R.id.version;
                                                                                LinearLayout linearLayout12 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.version);
                                                                                if (linearLayout12 != null) {
                                                                                    i2 = R.id.version_tv;
                                                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.version_tv);
                                                                                    if (textView2 != null) {
                                                                                        // The layout's root must itself be a LinearLayout,
                                                                                        // otherwise this cast throws ClassCastException.
                                                                                        LinearLayout linearLayout13 = (LinearLayout) inflate;
                                                                                        // AboutViews takes the root, twelve row layouts and
                                                                                        // the version text by position; swapping two
                                                                                        // arguments of the same type compiles fine but would
                                                                                        // attach listeners to the wrong rows.
                                                                                        this.viewBindings = new AboutViews(linearLayout13, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, linearLayout9, linearLayout10, linearLayout11, textView2);
                                                                                        // Must come before the activity-level findViewById
                                                                                        // below, which searches only the current content
                                                                                        // view.
                                                                                        setContentView(linearLayout13);
                                                                                        // Looked up through the activity, which works only
                                                                                        // after setContentView above; before it,
                                                                                        // findViewById would return null and setTitle would
                                                                                        // throw.
                                                                                        Toolbar toolbar2 = (Toolbar) findViewById(R.id.toolbar);
                                                                                        toolbar2.setTitle(getString(R.string.about));
                                                                                        // Installs the toolbar as the action bar.
                                                                                        setSupportActionBar(toolbar2);
                                                                                        // getSupportActionBar can return null, so the up
                                                                                        // arrow is enabled only when an action bar exists;
                                                                                        // pressing it reaches onSupportNavigateUp.
                                                                                        ActionBar Q = getSupportActionBar();
                                                                                        if (Q != null) {
                                                                                            Q.setDisplayHomeAsUpEnabled(true);
                                                                                        }
                                                                                        AboutViews aboutViews = this.viewBindings;
                                                                                        if (aboutViews != null) {
                                                                                            LinearLayout linearLayout14 = aboutViews.followUsLayout;
                                                                                            LinearLayout linearLayout15 = aboutViews.nightLightLayout;
                                                                                            // Each listener is built from this activity and i;
                                                                                            // the argument order varies between listener
                                                                                            // classes, int first or activity first, matching
                                                                                            // each constructor.
                                                                                            aboutViews.batteryDiagnostic.setOnClickListener(new BatteryDiagnosticClickListener(i, this));
                                                                                            aboutViews.licenses.setOnClickListener(new LicensesClickListener(this, i));
                                                                                            // The night-light row gets a listener but is then
                                                                                            // hidden with View.GONE (8), which also removes the
                                                                                            // space it would take in the layout.
                                                                                            linearLayout15.setOnClickListener(new NoOpClickListener());
                                                                                            linearLayout15.setVisibility(8);
                                                                                            aboutViews.email.setOnClickListener(new EmailClickListener(i, this));
                                                                                            aboutViews.telegram.setOnClickListener(new TelegramClickListener(i, this));
                                                                                            // The version label is a fixed string literal, so it
                                                                                            // changes only when this line is edited.
                                                                                            aboutViews.versionText.setText("2.3.3");
                                                                                            aboutViews.whatsapp.setOnClickListener(new WhatsAppClickListener(i, this));
                                                                                            aboutViews.privacyPolicy.setOnClickListener(new ActivityClickListener2(i, this));
                                                                                            linearLayout14.setOnClickListener(new FollowUsClickListener(i, this));
                                                                                            aboutViews.rateOnGooglePlay.setOnClickListener(new RateClickListener(this, i));
                                                                                            aboutViews.playback.setOnClickListener(new PlaybackClickListener(i, this));
                                                                                            aboutViews.reportBugs.setOnClickListener(new ReportBugsClickListener(this, i));
                                                                                            ArrayList arrayList = BatteryUtils.metricItems;
                                                                                            // Country code from the SIM, then the network, then the default locale
                                                                                            String str = null;
                                                                                            try {
                                                                                                // getSystemService("phone") returns the
                                                                                                // TelephonyManager; the cast and all its calls sit
                                                                                                // in the try, so any exception leaves str null and
                                                                                                // control moves on to the locale fallback.
                                                                                                Object systemService = getSystemService("phone");
                                                                                                TelephonyManager telephonyManager = (TelephonyManager) systemService;
                                                                                                String simCountryIso = telephonyManager.getSimCountryIso();
                                                                                                // Only a two-letter SIM code is accepted. It is
                                                                                                // uppercased with Locale.US so the result does not
                                                                                                // depend on the device language; for example "pk"
                                                                                                // becomes "PK".
                                                                                                if (simCountryIso != null && simCountryIso.length() == 2) {
                                                                                                    Locale US = Locale.US;
                                                                                                    str = simCountryIso.toUpperCase(US);
                                                                                                } else if (telephonyManager.getPhoneType() != 2) {
                                                                                                    String networkCountryIso = telephonyManager.getNetworkCountryIso();
                                                                                                    // The same rule as for the SIM applies: the code is
                                                                                                    // used only when it has exactly two letters, and it
                                                                                                    // is uppercased with Locale.US, so "de" becomes
                                                                                                    // "DE".
                                                                                                    if (networkCountryIso != null && networkCountryIso.length() == 2) {
                                                                                                        Locale US2 = Locale.US;
                                                                                                        str = networkCountryIso.toUpperCase(US2);
                                                                                                    }
                                                                                                }
                                                                                            } catch (Exception unused) {
                                                                                            }
                                                                                            // Reached when neither SIM nor network gave a usable
                                                                                            // code, including after a caught exception; the
                                                                                            // default locale's country is uppercased the same
                                                                                            // way so the comparison below sees one form.
                                                                                            if (str == null) {
                                                                                                str = Locale.getDefault().getCountry();
                                                                                                if (str != null) {
                                                                                                    Locale US3 = Locale.US;
                                                                                                    str = str.toUpperCase(US3);
                                                                                                }
                                                                                            }
                                                                                            // "PK".equals(str) is null-safe. The row is hidden
                                                                                            // with GONE when the resolved code is "PK" and shown
                                                                                            // with VISIBLE (0) for any other value. Trace: SIM
                                                                                            // "pk" becomes "PK" and the row is hidden; no SIM
                                                                                            // and network "de" becomes "DE" and the row is
                                                                                            // visible.
                                                                                            if ("PK".equals(str)) {
                                                                                                linearLayout14.setVisibility(8);
                                                                                                return;
                                                                                            }
                                                                                            linearLayout14.setVisibility(0);
                                                                                            return;
                                                                                        }
                                                                                        // Leaves without attaching any listeners or running
                                                                                        // the country check when the holder read back from
                                                                                        // the field is null.
                                                                                        return;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns i2 into its full
        // resource name for the message, so the crash names the first missing view in lookup
        // order.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }
}
