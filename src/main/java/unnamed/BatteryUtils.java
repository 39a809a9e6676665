/*
 * Collects the static helpers a battery monitoring app shares across screens. They read values
 * from battery broadcast intents and BatteryManager and turn them into display units chosen in
 * BatteryPrefs, including level, cycle count, voltage, temperature and charge current. They also
 * build view backgrounds, rounded clips and a blurred overlay, and cover Play review, purchase
 * acknowledgment and custom tabs. Charge current is taken from the shared
 * EstimatorHolder.estimator when it is ready, otherwise from the CurrentReadings cache or a fresh
 * system read. The style and font lists are built once when the class loads.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.RenderEffect;
import android.graphics.Shader;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.graphics.ColorUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.services.BatteryService;
import com.prilanix.batterymeter.utils.battery.ChargingBenchmarkParser;
import com.prilanix.batterymeter.utils.battery.CurrentSource;
import com.prilanix.batterymeter.utils.battery.Estimate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Collection of utility functions
 */
@SuppressWarnings("deprecation")
public final class BatteryUtils {

    // ============================================================
    public static final void updateBlurVisibility(
            View blurTarget,
            View overlayView,
            boolean hide
    ) {
        // Showing the overlay takes one of two paths. API 31 and up blurs the target itself on the
        // GPU, and older versions paint a blurred, downscaled snapshot into the overlay's
        // background.
        if (!hide) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // A 16 px radius on both axes. CLAMP repeats the edge pixels, so the blurred edges
                // do not fade out. On this path the overlay background is cleared so only the
                // render effect shows.
                blurTarget.setRenderEffect(
                        RenderEffect.createBlurEffect(16f, 16f, Shader.TileMode.CLAMP)
                );
                overlayView.setBackground(null);
            } else {
                // Alpha is reset to 1 before the snapshot is taken, so the captured bitmap is not
                // drawn faded.
                blurTarget.setAlpha(1f);

                // A snapshot needs a real size, so blurring starts at once only when the view has
                // already been laid out.
                if (blurTarget.isLaidOut() && blurTarget.getWidth() > 0) {
                    blurIntoBackground(blurTarget, overlayView);
                } else if (blurTarget.isLaidOut() && !blurTarget.isLayoutRequested()) {
                    // Even here, blurIntoBackground returns early if the width or height is still
                    // 0.
                    blurIntoBackground(blurTarget, overlayView);
                } else {
                    // Otherwise the blur waits for the next layout pass. The listener removes
                    // itself first, so each call blurs once rather than on every later layout
                    // change.
                    blurTarget.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int l, int t, int r, int b,
                                int ol, int ot, int or, int ob) {
                            v.removeOnLayoutChangeListener(this);
                            blurIntoBackground(blurTarget, overlayView);
                        }
                    });
                }
            }

            overlayView.setVisibility(View.VISIBLE);

            // The overlay's parent gets a rounded clip with the small card corner radius, so the
            // overlay corners follow the card shape.
            View parent = overlayView.getParent() instanceof View
                    ? (View) overlayView.getParent() : null;
            if (parent != null) {
                setRoundedClip(parent, blurTarget.getContext().getResources().getDimension(R.dimen.corner_card_small));
            }

        } else {
            // Hiding undoes both paths. The render effect exists only from API 31, while the
            // alpha, background, visibility and outline provider are reset on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                blurTarget.setRenderEffect(null);
            }
            blurTarget.setAlpha(1f);
            overlayView.setBackground(null);
            overlayView.setVisibility(View.GONE);
            blurTarget.setOutlineProvider(null);
        }
    }

    // ============================================================
    public static final void blurIntoBackground(
            View blurTarget,
            View overlayView
    ) {

        // A zero-size view cannot be drawn into a bitmap. In that case the overlay keeps whatever
        // background it already had.
        if (blurTarget.getWidth() <= 0 || blurTarget.getHeight() <= 0) return;

        // Drawing at one-eighth scale makes an 800×400 view a 100×50 bitmap. Stretching it back
        // over the overlay adds softness and keeps the blur loops small.
        float scale = 0.125f;

        // Each side is kept at least 1 px. A 5 px wide view gives 5×0.125 = 0.625, which truncates
        // to 0 and is raised to 1.
        int w = Math.max(1, (int) (blurTarget.getWidth() * scale));
        int h = Math.max(1, (int) (blurTarget.getHeight() * scale));

        Bitmap bitmap = Bitmap.createBitmap(
                w, h,
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);

        // The surface color is filled in first, so transparent parts of the view blur toward the
        // card surface instead of toward transparent black.
        canvas.drawColor(resolveThemeColor(blurTarget.getContext(), R.attr.colorSurfaceContainer));

        // Scaling the canvas before draw makes the view's full-size drawing land inside the small
        // bitmap.
        canvas.scale(scale, scale);
        blurTarget.draw(canvas);

        // A separable box blur runs as a horizontal pass and then a vertical pass, each over
        // 2×radius+1 = 5 pixels. Together they average a 5×5 block using 10 reads per pixel
        // instead of 25.
        int radius = 2;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] temp = new int[pixels.length];

        // ---- Horizontal pass
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                int rSum = 0, gSum = 0, bSum = 0, aSum = 0, count = 0;

                for (int k = -radius; k <= radius; k++) {
                    // The neighbour index is clamped to the row, so border pixels average repeated
                    // edge values and count always ends at 5.
                    int px = RangesKt.coerceIn(x + k, 0, width - 1);
                    int c = pixels[y * width + px];

                    // Alpha sits in the top byte, which makes the int negative for opaque colors.
                    // The unsigned shift gives 0..255 without sign extension, while the other
                    // channels use a signed shift plus a mask.
                    aSum += (c >>> 24);
                    rSum += (c >> 16) & 0xFF;
                    gSum += (c >> 8) & 0xFF;
                    bSum += c & 0xFF;
                    count++;
                }

                // Each channel average stays within 0..255, so packing them back cannot spill into
                // a neighbouring channel.
                temp[y * width + x] =
                        ((aSum / count) << 24) |
                                ((rSum / count) << 16) |
                                ((gSum / count) << 8) |
                                (bSum / count);
            }
        }

        // ---- Vertical pass
        int[] result = new int[pixels.length];
        // The vertical pass reads from temp, the horizontal result, not from the original pixels.
        // Reading pixels would skip the horizontal blur.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {

                int rSum = 0, gSum = 0, bSum = 0, aSum = 0, count = 0;

                for (int k = -radius; k <= radius; k++) {
                    int py = RangesKt.coerceIn(y + k, 0, height - 1);
                    int c = temp[py * width + x];

                    aSum += (c >>> 24);
                    rSum += (c >> 16) & 0xFF;
                    gSum += (c >> 8) & 0xFF;
                    bSum += c & 0xFF;
                    count++;
                }

                result[y * width + x] =
                        ((aSum / count) << 24) |
                                ((rSum / count) << 16) |
                                ((gSum / count) << 8) |
                                (bSum / count);
            }
        }

        Bitmap blurred = Bitmap.createBitmap(
                result,
                width,
                height,
                Bitmap.Config.ARGB_8888
        );

        // Only the snapshot is recycled. The blurred bitmap stays alive through the drawable set
        // below.
        bitmap.recycle();

        // The BitmapDrawable is stretched to the overlay's bounds, which scales the small bitmap
        // back up.
        overlayView.setBackground(
                new BitmapDrawable(blurTarget.getResources(), blurred)
        );
    }

    // ============================================================
    public static final @Nullable Integer getCycleCount(Intent intent) {
        // The cycle count extra is only read on API 34 (UPSIDE_DOWN_CAKE) and up. Older versions
        // return null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return null;
        int rawCycles = intent.getIntExtra("android.os.extra.CYCLE_COUNT", 0);
        // A missing or zero value and anything above 2000 are treated as unknown, so callers get
        // null instead of an implausible count.
        if (rawCycles <= 0 || rawCycles > 2000) return null;
        return rawCycles;
    }

    // ============================================================
    public static final boolean isCharging(Context context) {
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky broadcast
        // without keeping a receiver. The BatteryManager lookup only decides whether that read
        // happens.
        BatteryManager batteryManager = context.getSystemService(BatteryManager.class);

        Intent intent = null;
        if (batteryManager != null) {
            intent = context.registerReceiver(
                    null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            );
        }

        // With no intent, status stays -1 and plugged stays 0. Both fail the status checks and are
        // still handed to ChargingEvidence.
        int status = -1;
        int plugged = 0;
        if (intent != null) {
            status = intent.getIntExtra("status", -1);
            plugged = intent.getIntExtra("plugged", 0);
        }

        // A full battery counts as charging. In every other case the answer comes from
        // ChargingEvidence.hasRecentChargingEvidence, given the raw status and plugged values.
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL
                || ChargingEvidence.hasRecentChargingEvidence(status, plugged);
    }

    // ============================================================
    public static final @Nullable Integer getBatteryLevel(Intent intent) {
        int raw = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);

        // A missing level or a non-positive scale gives null, and a zero scale never reaches the
        // division below.
        if (raw < 0 || scale <= 0) return null;

        // Integer division truncates. Level 37 of scale 50 gives 74, and 199 of 200 gives 99.
        int percent = raw * 100 / scale;

        // A level above its scale would exceed 100, so it is rejected as null.
        if (percent < 0 || percent > 100) return null;

        return percent;
    }

    @ColorInt
    public static final int getColorForValue(
            @ColorInt int primaryColor,
            float value
    ) {
        // A positive value blends toward white by that fraction, and a negative one toward black
        // by its magnitude. For example, 0.3 is 30% white and -0.5 is half black. The value is not
        // clamped here.
        if (value >= 0) {
            return ColorUtils.blendARGB(primaryColor, Color.WHITE, value);
        } else {
            return ColorUtils.blendARGB(primaryColor, Color.BLACK, -value);
        }
    }

    /**
     * The secure setting holds the enabled notification listeners as one string. Access counts as
     * granted when that string contains this package name, and a null setting means false.
     */
    public static final boolean isNotificationAccessGranted(@NonNull Context context) {
        String listeners = Settings.Secure.getString(
                context.getContentResolver(),
                "enabled_notification_listeners"
        );

        String pkgName = context.getPackageName();
        return listeners != null && listeners.contains(pkgName);
    }

    /**
     * This is true only when BatteryService is running in the foreground, so a started but
     * background instance gives false. Since API 26, getRunningServices lists only the caller's
     * own services.
     */
    public static final boolean isServiceRunning(@NonNull Context context) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE
                );

        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {

            if (BatteryService.class.getName()
                    .equals(service.service.getClassName())
                    && service.foreground) {
                return true;
            }
        }
        return false;
    }

    /**
     * Confirming opens the system notification listener settings. Cancel only dismisses the
     * dialog. Theme override 0 keeps the context's theme.
     */
    public static final void showNotificationAccessDialog(@NonNull Context context) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0)
                .setTitle(
                        context.getString(
                                R.string.notification_access_required
                        )
                );
        builder.setMessage(context.getString(
                        R.string
                                .to_enable_media_player_controls_the_app_needs_notification_access_permission_do_you_want_to_proceed
                ));
        builder.setPositiveButton(
                context.getString(R.string.okay),
                (d, w) ->
                        context.startActivity(
                                new Intent(
                                        Settings
                                                .ACTION_NOTIFICATION_LISTENER_SETTINGS
                                )
                        )
        );
        builder.setNegativeButton(
                context.getString(R.string.cancel),
                (d, w) -> {}
        );
        builder.show();
    }

    public static void showToast(final Context ctx, final String s) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // on the UI thread already
            android.widget.Toast.makeText(ctx, s, android.widget.Toast.LENGTH_SHORT).show();
        } else {
            // Toasts have to be shown from the main thread
            new android.os.Handler(android.os.Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            android.widget.Toast.makeText(ctx, s, android.widget.Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Despite the method name, this requests the Play in-app review flow and launches it only if
     * the request task succeeded. The manager uses the application context, while the launch needs
     * the activity. The try only covers the setup, because the listener runs later.
     */
    public static final void startBilling(@NonNull BaseActivity activity) {
        try {
            Context applicationContext = activity.getApplicationContext();
            if (applicationContext == null) {
                applicationContext = activity;
            }

            ReviewManager manager = ReviewManagerFactory.create(applicationContext);
            manager.requestReviewFlow().addOnCompleteListener(task -> {
                if (task.isSuccessful()) manager.launchReviewFlow(activity, task.getResult());
            });

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static final void openUrl(
            @NonNull Context context,
            @NonNull String url
    ) {
        try {
            CustomTabsIntent intent = new CustomTabsIntent.Builder().build();

            // A title visibility of 0 is the no-title state in Custom Tabs. URL bar hiding lets
            // the bar scroll away.
            intent.intent.putExtra(
                    "android.support.customtabs.extra.TITLE_VISIBILITY",
                    0
            );

            intent.intent.putExtra(
                    "android.support.customtabs.extra.ENABLE_URLBAR_HIDING",
                    true
            );

            // The URL is set straight on the intent that gets launched. Any failure, such as no
            // handler, a parse problem or a non-activity context without NEW_TASK, ends in the
            // generic toast below.
            intent.intent.setData(Uri.parse(url));

            context.startActivity(
                    intent.intent,
                    intent.startAnimationBundle
            );

        } catch (Exception e) {
            Toast.makeText(
                    context,
                    context.getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    public static void setSimpleGradientBackground(
            View view,
            @ColorInt int[] colors,
            float cornerRadiusPx
    ) {
        // A null stroke color means the gradient is drawn without a border.
        setGradientBackground(
                view,
                colors,
                cornerRadiusPx,
                null,
                0f
        );
    }

    public static final void setGradientBackground(
            View view,
            @ColorInt int[] colors,
            float cornerRadiusPx,
            Integer strokeColor,
            float strokeWidthPx
    ) {
        if (view == null) return;

        // The colors are spread evenly from left to right across the view.
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                colors
        );

        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadiusPx);

        if (strokeColor != null) {
            // The stroke width is truncated to whole pixels, so 1.6f becomes 1.
            drawable.setStroke(
                    (int) strokeWidthPx,
                    strokeColor
            );
        }

        view.setBackground(drawable);
    }

    public static final void setRoundedBackground(
            View view,
            @ColorInt int fillColor,
            List<Float> cornerRadiiPx
    ) {

        if (view == null) return;

        GradientDrawable drawable = new GradientDrawable();

        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);

        // setCornerRadii expects 8 values, as x/y pairs for the top-left, top-right, bottom-right
        // and bottom-left corners. The list is copied into a float array for that call.
        drawable.setCornerRadii(
                CollectionsKt.toFloatArray(cornerRadiiPx)
        );

        view.setBackground(drawable);
    }

    /**
     * The ripple color comes from a single entry with an empty state set, which matches every
     * state. With no mask, the current background acts as the ripple's content and bounds. This
     * reads the background at call time, so it must run after the background is set.
     */
    public static final void setRippleForeground(View view) {
        int[] colors = { view.getContext().getColor(R.color.primary_40) };
        int[][] states = { new int[] {} };
        ColorStateList rippleColor = new ColorStateList(states, colors);
        Drawable bg = view.getBackground();
        view.setForeground(new RippleDrawable(rippleColor, null, bg));
    }

    public static final void setCornerBackground(View view, @ColorInt int color, float cornerRadius) {
        if (view == null) return;
        // Eight equal values give the same x and y radius on all four corners.
        setRoundedBackground(
                view,
                color,
                CollectionsKt.listOf(new Float[]{
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius
                })
        );
    }

    public static final void setCardBackground(View view, @ColorInt int color, float cornerRadius) {
        if (view == null) return;
        setRoundedBackground(
                view,
                color,
                CollectionsKt.listOf(new Float[]{
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius
                })
        );
        // Called after the background is set, so the ripple wraps the new rounded drawable rather
        // than an old one.
        setRippleForeground(view);
    }

    public static void setStrokedBackground(View view, @ColorInt int fillColor, float cornerRadius, @ColorInt int borderColor, float borderSize) {
        if (view == null) return;

        GradientDrawable drawable = new GradientDrawable();

        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);

        drawable.setStroke(
                (int) borderSize,
                borderColor
        );

        drawable.setCornerRadii(
                CollectionsKt.toFloatArray(
                        CollectionsKt.listOf(new Float[]{
                                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius, cornerRadius
                        })
                )
        );

        view.setBackground(drawable);
    }

    public static final void setStrokedCardBackground(View view, @ColorInt int fillColor, float cornerRadius, @ColorInt int borderColor, float borderSize) {
        if (view == null) return;

        GradientDrawable drawable = new GradientDrawable();

        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);

        drawable.setCornerRadii(
                CollectionsKt.toFloatArray(
                        CollectionsKt.listOf(new Float[]{
                                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius, cornerRadius
                        })
                )
        );

        drawable.setStroke(
                (int) borderSize,
                borderColor
        );

        view.setBackground(drawable);

        // The ripple is added last, for the same reason as in setCardBackground: it captures the
        // stroked background just set.
        setRippleForeground(view);
    }

    public static final void setCardSurface(View view) {
        if (view == null) return;

        // Uses the theme's surface container color with the small card corner dimension, plus the
        // ripple that setCardBackground adds.
        setCardBackground(
                view,
                resolveThemeColor(
                        view.getContext(),
                        R.attr.colorSurfaceContainer
                ),
                view.getContext()
                        .getResources()
                        .getDimension(R.dimen.corner_card_small)
        );
    }

    public static final void setRoundedClip(View view, float cornerRadius) {
        if (view == null) return;
        view.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View view, android.graphics.Outline outline) {
                // The width and height are read each time the outline is requested, so the rounded
                // rect follows later resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        // Without clipToOutline, the outline would only shape shadows and would not clip the
        // content.
        view.setClipToOutline(true);
    }

    public static final String formatDurationMillis(
            Long millis
    ) {
        // millis is unboxed here, so it must not be null. Negative values fall through to "".
        long sec = millis / 1000;

        // The hour test is strict: exactly 3600 s gives "60 min 0 sec". For example, 5,400,000 ms
        // is 5400 s, which gives "1 hr 30 min". Seconds are dropped in this form.
        if (sec > 3600) {
            long min = sec / 60;
            return min / 60 + " hr " +
                    min % 60 + " min";
        }

        // 90 s gives "1 min 30 sec". Exactly 60 s gives "60 sec", and anything under 1 s gives "".
        if (sec > 60) {
            return sec / 60 + " min " +
                    sec % 60 + " sec";
        }

        if (sec > 0) {
            return sec + " sec";
        }

        return "";
    }

    public static final String formatDurationMinutes(long ms) {
        // 3,725,000 ms is 62 whole minutes, giving "1h 2m". Anything under a minute, including
        // negative input, gives "<1m".
        long totalMin = ms / 60000;
        long hour = totalMin / 60;
        long min = totalMin % 60;

        if (hour > 0) {
            return hour + "h " + min + "m";
        } else if (min > 0) {
            return min + "m";
        } else {
            return "<1m";
        }
    }

    // ============================================================
    // Temperature rounded to whole number; bit 4 of the mask drops the space before the unit
    public static String formatTemperatureDefault(double celsius, int mask) {
        // Zero decimal places lets String.format round half-up, so 36.5 becomes "37".
        return formatTemperature(celsius, 0, (mask & 4) == 0);
    }

// ============================================================
    // Temperature with unit toggle (C / F)
    public static final String formatTemperature(double celsius, int decimalPlaces, boolean addSpace) {
        double value = celsius;

        // The unit is read from BatteryPrefs on every call, so a changed setting shows up on the
        // next format.
        boolean fahrenheit = "fahrenheit".equals(BatteryPrefs.getTemperatureUnit());

        if (fahrenheit) {
            value = (celsius * 9d / 5d) + 32d;
        }

        // One decimal place makes the pattern "%.1f%s%s". For example, 30 °C in Fahrenheit gives
        // "86.0 °F". The default locale decides the decimal separator.
        String format = "%." + decimalPlaces + "f%s%s";


        return String.format(Locale.getDefault(), format, value, addSpace ? " " : "", getTemperatureUnit());
    }

    // ============================================================
    // Returns unit only
    public static final String getTemperatureUnit() {
        boolean fahrenheit = "fahrenheit".equals(BatteryPrefs.getTemperatureUnit());
        return fahrenheit ? "°F" : "°C";
    }

// ============================================================
    // Converts raw temperature directly to display float
    public static final float toDisplayTemperature(int rawTemp) {
        // The raw value is in tenths of a degree. 315 becomes 31.5 °C, or 88.7 °F.
        float celsius = rawTemp / 10f;

        boolean fahrenheit = "fahrenheit".equals(BatteryPrefs.getTemperatureUnit());

        if (fahrenheit) {
            return (celsius * 9f / 5f) + 32f;
        }

        return celsius;
    }

// ============================================================
    // Converts Android return values - (10x or 100x or x)
    public static float normalizeTemperature(int rawTemp) {

        // The scales are tried in order (tenths, whole degrees, hundredths), and the first that
        // lands in -20..90 °C wins. 3150 fails as 315 and as 3150, then passes as 31.5. A small
        // raw 35 is taken as tenths, giving 3.5.
        float t10 = rawTemp / 10f;
        if (t10 >= -20 && t10 <= 90) return t10;

        if (rawTemp >= -20 && rawTemp <= 90) return rawTemp;

        float t100 = rawTemp / 100f;
        if (t100 >= -20 && t100 <= 90) return t100;

        // A value that fits no scale gives 25 °C.
        return 25f;
    }

    // ============================================================
    public static final Integer getIntegerExtra(Intent intent, String key) {
        // The extra is read untyped, so integer values sent as Long or String are accepted too.
        Object value = intent.getExtras() != null
                ? intent.getExtras().get(key)
                : null;

        if (value instanceof Integer) {
            return (Integer) value;
        }

        // A Long is kept only if it fits in an int. Otherwise it falls through to null.
        if (value instanceof Long) {
            long l = (Long) value;
            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                return (int) l;
            }
        }

        if (value instanceof String) {
            // The string is trimmed before parsing, so " 42 " gives 42, and non-numeric text gives
            // null.
            return StringsKt.toIntOrNull(StringsKt.trim((CharSequence) value).toString());
        }

        return null;
    }

    // ============================================================
    public static final int getCurrentMa(
            Context context,
            boolean mInverse
    ) {
        // The result is in mA with its sign forced by mInverse: true gives zero or more, false
        // gives zero or less. Sources are tried in order: estimator, fresh cache, system read, and
        // finally 0.
        Integer result = null;

        try {
            // 1. Check if estimator is initialized and has data
            CCPowerEstimator cpe = EstimatorHolder.estimator;
            boolean estimatorInitialized;

            // The estimator is locked so its estimate list and state are read as one consistent
            // pair.
            synchronized (cpe) {
                estimatorInitialized =
                        !cpe.recentEstimates.isEmpty()
                                && (cpe.state == EstimateState.OK
                                || cpe.state == EstimateState.DELAYED);
            }

            // An estimate flagged as fallback is skipped. Any exception in this block leaves
            // result null, which sends the method on to the cache and system path.
            if (estimatorInitialized) {
                Estimate est = cpe.getCachedEstimate();
                if (!est.getUseFallback()) {
                    result = applyCurrentScale(est.getCurrentMa());
                }
            }
        } catch (Exception ignored) {
        }

        // Normalize sign according to requested polarity
        if (result != null
                && ((mInverse && result < 0)
                || (!mInverse && result > 0))) {
            // An estimate of 850 mA with mInverse false becomes -850. With mInverse true it stays
            // 850.
            result = -result;
        }

        // 2. If estimator failed → use intelligent cache logic
        if (result == null) {
            CurrentReadings.CurrentCache c = CurrentReadings.CurrentCache.get();

            boolean wantUpdate = true;
            // With no cache, the age is Long.MAX_VALUE, so the freshness test below always fails.
            long ageMs = (c != null)
                    ? (SystemClock.elapsedRealtime() - c.timestampMs)
                    : Long.MAX_VALUE;

            // Only allow using cache if fresh & same direction
            if (c != null
                    && Objects.equals(c.fresh, mInverse)
                    && ageMs <= MS) {
                // The cache is usable only when its fresh flag equals mInverse and it is at most
                // MS (10000 ms) old. Then no system read is done.
                wantUpdate = false;
            }

            Integer RawResult = null;
            int rounded = 0;
            Boolean isfresh = null;

            // 3. If no usable cache → read system value
            if (wantUpdate) {

                BatteryManager mBatteryManager =
                        (BatteryManager) context
                                .getSystemService(Context.BATTERY_SERVICE);

                int prop;

                switch (BatteryPrefs.getCurrentSource()) {
                    case CURRENT_NOW:
                        prop = BatteryManager.BATTERY_PROPERTY_CURRENT_NOW;
                        break;

                    case CURRENT_AVERAGE:
                        prop = BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE;
                        break;

                    default:
                        // Any other source makes the method return 0 at once, without using the
                        // cache.
                        return 0;
                }

                Integer mCurrentValue = null;
                try {
                    // Failures are swallowed and leave the value null, which lets a usable cache
                    // value still be chosen below.
                    mCurrentValue = mBatteryManager.getIntProperty(prop);
                } catch (Throwable ignored) {
                }

                // Integer.MIN_VALUE is what BatteryManager returns for a property it does not
                // support.
                if (mCurrentValue != null
                        && mCurrentValue != Integer.MIN_VALUE) {

                    int value = mCurrentValue;

                    // Convert to mA depending on device quirk
                    if (BatteryPrefs.isQuirkDetectionInitialized()) {
                        // Once quirk detection has run, the stored unit's divisor converts the
                        // reading to mA.
                        value /= BatteryPrefs
                                .getCurrentUnit()
                                .getDivisor();
                    } else {
                        // Without detection, the magnitude guesses the unit. Above 50000 it
                        // divides by 1000, so 1,250,000 gives 1250. Above 5000 it divides by 100
                        // (12000 gives 120), and above 500 by 10. Values up to 500 are kept as mA.
                        long abs = Math.abs((long) value);

                        if (abs > 50_000L) value /= 1000;
                        else if (abs > 5_000L) value /= 100;
                        else if (abs > 500L) value /= 10;
                    }

                    mCurrentValue = value;

                } else {
                    mCurrentValue = null;
                }

                // Normalize sign according to requested polarity
                if (mCurrentValue != null) {
                    if ((mInverse && mCurrentValue < 0)
                            || (!mInverse && mCurrentValue > 0)) {
                        mCurrentValue = -mCurrentValue;
                    }
                }

                RawResult = mCurrentValue;
            }

            // 4. If cache exists → apply rounding & validation
            if (c != null) {

                // The cached float is rounded to the nearest mA before its sign is forced.
                int v = MathKt.roundToInt(c.valueMa);

                // This uses the same rule as wantUpdate, inverted. So a rounded value exists only
                // when no system read was made.
                boolean invalid =
                        !Objects.equals(c.fresh, mInverse)
                                || ageMs > MS;

                if (!invalid) {

                    isfresh = c.fresh;

                    if ((mInverse && v < 0)
                            || (!mInverse && v > 0)) {
                        v = -v;
                    }

                    rounded = v;
                }
            }

            // 5. Final selection: fresh cached value, otherwise the system read
            if (RawResult != null) {
                // RawResult is non-null only when a system read ran and succeeded. So this branch
                // and the cache branch never both apply.
                result = RawResult;
            } else if (Objects.equals(isfresh, mInverse)) {
                // isfresh stays null when the cache was stale or missing. Objects.equals then
                // fails and result stays null.
                result = rounded;
            }

        }

        // When no source produced a value, the method returns 0.
        return result != null ? result : 0;
    }


    /**
     * The freshness window in milliseconds for the cached current reading in getCurrentMa.
     */
    static final int MS = 10000;

    public static final ArrayList<MetricItem> metricItems;

    public static final ArrayList<SettingItem> settingItems;

    static {
        // Each progress style becomes a MetricItem, with its icon and label looked up by style id.
        // A missing lookup becomes 0.
        Iterable<ProgressStyle> styles = ProgressStyles.STYLES;
        ArrayList<MetricItem> metrics =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(styles, 10));
        for (ProgressStyle style : styles) {
            Integer icon = MeterStyles.legacyStyleIcons.get(style.id);
            Integer label = MeterStyles.styleLabels.get(style.id);
            metrics.add(new MetricItem(
                    style.id,
                    icon != null ? icon : 0,
                    style.requiresUnlock,
                    style.unlockId,
                    label != null ? label : 0
            ));
        }
        metricItems = metrics;

        // Same mapping for stat row styles, with labels taken from StyleRegistry.
        Iterable<StatRowStyle> entries = StatRowStyles.STYLES;
        ArrayList<SettingItem> settings =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (StatRowStyle entry : entries) {
            Integer label = StyleRegistry.styleLabels.get(entry.id);
            settings.add(new SettingItem(
                    entry.unlockId,
                    label != null ? label : 0,
                    entry.id,
                    entry.requiresUnlock
            ));
        }
        settingItems = settings;
    }

    public static final List<SpeedometerStyle> speedometerStyles =
            CollectionsKt.listOf(new SpeedometerStyle[]{
                    new SpeedometerStyle(LegacyProgressType.DEFAULT, R.drawable.speedometer_two, false, 2425345),
                    new SpeedometerStyle(LegacyProgressType.IOS_LIKE, R.drawable.speedometer_one, true, 67765),
                    new SpeedometerStyle(LegacyProgressType.THICK_PROGRESS, R.drawable.speedometer_three, false, 967894),
                    new SpeedometerStyle(LegacyProgressType.DASHED_DEFAULT, R.drawable.speedometer_five, false, 1425345),
                    new SpeedometerStyle(LegacyProgressType.DASHED_IOS_LIKE, R.drawable.speedometer_four, true, 17765),
                    new SpeedometerStyle(LegacyProgressType.DASHED_THICK_PROGRESS, R.drawable.speedometer_six, true, 167894),
                    new SpeedometerStyle(LegacyProgressType.NO_BORDER, R.drawable.speedometer_seven, false, 879876)
            });

    /**
     * The font ids run from 1001 to 1011, and the color list continues at 1012 to 1020. So ids
     * never repeat across the two lists.
     */
    public static final List<SessionRecord> speedometerFonts = CollectionsKt.listOf(new SessionRecord[]{
            new SessionRecord(R.font.outfit_medium, 1001, false),
            new SessionRecord(R.font.alfa_slab_one, 1002, false),
            new SessionRecord(R.font.monoton_regular, 1003, true),
            new SessionRecord(R.font.zina_regular, 1004, true),
            new SessionRecord(R.font.orbitron, 1005, false),
            new SessionRecord(R.font.dotgothic16, 1006, false),
            new SessionRecord(R.font.quicksand_medium, 1007, false),
            new SessionRecord(R.font.array_semibold, 1008, true),
            new SessionRecord(R.font.bevellier_semibold, 1009, true),
            new SessionRecord(R.font.kola_regular, 1010, true),
            new SessionRecord(R.font.nippo_medium, 1011, true)
    });

    public static final List<SessionRecord> speedometerColors = CollectionsKt.listOf(new SessionRecord[]{
            new SessionRecord(R.color.speedometer_fill_color_1, 1012, false),
            new SessionRecord(R.color.speedometer_fill_color_2, 1013, false),
            new SessionRecord(R.color.speedometer_fill_color_3, 1014, false),
            new SessionRecord(R.color.speedometer_fill_color_4, 1015, false),
            new SessionRecord(R.color.speedometer_fill_color_5, 1016, true),
            new SessionRecord(R.color.speedometer_fill_color_6, 1017, true),
            new SessionRecord(R.color.speedometer_fill_color_7, 1018, true),
            new SessionRecord(R.color.speedometer_fill_color_8, 1019, true),
            new SessionRecord(R.color.speedometer_primary_100, 1020, true)
    });

    // ============================================================
    public static final int rememberCeilingValue(double value) {
        // The value is stored only when it exceeds the current setting, rounded up to a multiple
        // of 5. For example, 42.3 rounds up to 43, and (43+4)/5×5 = 45. The method returns
        // whatever getIntervalSetting reports after the write.
        if (value > BatteryPrefs.getIntervalSetting()) {
            int ceil = (((int) Math.ceil(value) + 4) / 5) * 5;
            SharedPreferences.Editor mEditor =
                    BatteryPrefs.prefs.edit();
            mEditor.putInt("dflkjg4kj54l562h4", ceil);
            mEditor.apply();
        }
        return BatteryPrefs.getIntervalSetting();
    }

    @ColorInt
    public static final int getThemeColor(Context context, boolean colorThic) {
        // true gives the theme's colorPrimary and false gives colorError.
        if (colorThic) {
            return resolveThemeColor(context, R.attr.colorPrimary);
        }
        return resolveThemeColor(context, R.attr.colorError);
    }

    @ColorInt
    public static final int resolveThemeColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves references to their final value. If the attribute is missing, data
        // stays at TypedValue's default of 0, which is transparent.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    // ============================================================
    public static final int rememberMaximum(int value) {
        // The value is rounded up to a multiple of 500 before being stored. 1201 becomes
        // (1700/500)×500 = 1500, and exactly 1500 stays 1500.
        if (value > BatteryPrefs.getPollInterval()) {
            int roundedValue = (((value + 499) / 500)) * 500;
            SharedPreferences.Editor mEditor =
                    BatteryPrefs.prefs.edit();
            mEditor.putInt("jjksjflksfjslkj45l3k", roundedValue);
            mEditor.apply();
        }
        return BatteryPrefs.getPollInterval();
    }

    public static final int dpToPx(int dp) {
        // density is a factor relative to a 160 dpi density display
        // (120 ldpi, 213 tvdpi, 240 hdpi, 320 xhdpi)
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density, not a context's. The result is truncated: 3 dp at
        // density 2.75 is 8.25, giving 8.
        return (int) (dp * density);
    }

    public static final float dpFloatToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Same as dpToPx but keeps the fraction for int input.
     */
    public static final float dpIntToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return dp * density;
    }

    // ============================================================
    public static final int applyCurrentScale(int value) {
        float currentScale =
                BatteryPrefs.prefs
                        .getFloat("soc_current_scale_v1", 0f);

        // The scale applies only when the SoC counter is enabled and a positive scale is stored.
        // 1000 mA at 0.85 gives 850.
        if (BatteryPrefs.isSocCounterEnabled() && currentScale > 0f) {
            return MathKt.roundToInt(value * currentScale);
        }
        return value;
    }

// ============================================================
    // Returns BATTERY VOLTAGE in mV
    public static final int getVoltageMv(Intent intent) {

        // A missing voltage extra reads as 0, which normalizeVoltage returns unchanged.
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        Integer candidate = null;

        // Use the mV extra only when it agrees with a whole-volt voltage value
        Integer realVoltage = getIntegerExtra(intent, "battery_now_voltage_type");

        // Whole volts in EXTRA_VOLTAGE are too coarse to use. So a 2500..5000 value from the extra
        // is used if it truncates or rounds to the same volts. With voltage 4 and extra 3850,
        // truncation gives 3 but (3850+500)/1000 gives 4, so 3850 is used.
        if (voltage >= 1 && voltage <= 100 && realVoltage != null && realVoltage >= 2500 && realVoltage <= 5000) {
            if (realVoltage / 1000 == voltage || (realVoltage + 500) / 1000 == voltage) {
                candidate = realVoltage;
            }
        }
        return candidate != null ? candidate : normalizeVoltage(voltage);
    }

    // ============================================================
    public static final int normalizeVoltage(int rawVoltage) {
        // The sign is dropped first. After quirk detection, the stored voltage unit converts the
        // value. Otherwise the range guesses the unit: 4,123,000 gives 4123, 3900 stays 3900, and
        // 4 gives 4000. A raw 100 hits the mV branch first, and 0 returns 0.
        int raw = Math.abs(rawVoltage);

        if (BatteryPrefs.isQuirkDetectionInitialized()) {
            return BatteryPrefs.getVoltageUnit().toMilliVolts(raw);
        }

        // Unknown → infer
        if (raw > 100_000) return raw / 1000;      // µV
        if (raw >= 100 && raw <= 100_000) return raw; // mV
        if (raw >= 1 && raw <= 100) return raw * 1000; // V

        return raw;
    }

    public static final int getCellVoltageMv(Intent intent) {
        int v = getVoltageMv(intent);

        int cells = BatteryPrefs.getPackCells();

        boolean quirkdetected = BatteryPrefs.isOemCompatRequired();

        // A multi-cell pack is assumed when there are at least 2 cells and more than 5500 mV. 7700
        // mV over 2 cells gives 3850 per cell, which is in range and returned.
        if (cells >= 2 && v > 5500) {
            int perCell = v / cells;
            if (perCell >= 2500 && perCell <= 4700) {
                return perCell;
            }
        }

        // Otherwise the reading is doubled when the OEM compatibility flag is set.
        return quirkdetected ? v * 2 : v;
    }

    public static final int getPackVoltageMv(Intent intent) {
        int v = getVoltageMv(intent);

        int cells = BatteryPrefs.getPackCells();

        boolean quirkdetected = BatteryPrefs.isOemCompatRequired();

        // Same pack test as getCellVoltageMv, but a plausible multi-cell pack returns the whole
        // pack voltage.
        if (cells >= 2 && v > 5500) {
            int perCell = v / cells;
            if (perCell >= 2500 && perCell <= 4700) {
                return v;
            }
        }

        return quirkdetected ? v * 2 : v;
    }

    // ============================================================
    public static final BatteryCurrentResult getCurrentEstimate(
            @NonNull Context context,
            @NonNull BatterySample sample,
            @NonNull Estimate re
    ) {

        // Returns null when the current source is neither CURRENT_NOW nor CURRENT_AVERAGE.
        // Otherwise it returns a result whose flag tells whether the estimate or the system read
        // was used.
        long sysProp = -1;

        // 1) Prefer internal estimate if strong enough
        if (re.getState() == EstimateState.OK
                && re.getConfidence() > 0.7f) {

            // The estimate is used only when its state is OK and its confidence is strictly above
            // 0.7. 0.7 itself falls through to the system read.
            return new BatteryCurrentResult(
                    applyCurrentScale(re.getCurrentMa()),
                    sample,
                    re,
                    true
            );
        }

        // 2) Else system current
        BatteryManager mBatteryManager =
                (BatteryManager) context.getSystemService(
                        Context.BATTERY_SERVICE);

        int prop;

        switch (BatteryPrefs.getCurrentSource()) {
            case CURRENT_NOW:
                prop = BatteryManager.BATTERY_PROPERTY_CURRENT_NOW;
                break;

            case CURRENT_AVERAGE:
                prop = BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE;
                break;

            default:
                return null;
        }

        // Held in a long, so the absolute value and the negation below cannot overflow. The
        // unsupported marker becomes 0.
        sysProp = mBatteryManager.getIntProperty(prop);
        if (sysProp == Integer.MIN_VALUE) {
            sysProp = 0;
        }
        if (BatteryPrefs.isQuirkDetectionInitialized()) {
            sysProp /= BatteryPrefs.getCurrentUnit().getDivisor();
        } else {
            // Same unit guess as in getCurrentMa. For example, 800000 becomes 800 mA.
            long a = Math.abs(sysProp);
            if (a > 50_000) {
                sysProp /= 1000;
            } else if (a > 5_000) {
                sysProp /= 100;
            } else if (a > 500) {
                sysProp /= 10;
            }
        }

        // Only the magnitude is returned here, unlike getCurrentMa, which forces a sign.
        sysProp = sysProp < 0 ? -sysProp : sysProp;

        return new BatteryCurrentResult(
                (int) sysProp,
                sample,
                re,
                false
        );
    }

    /**
     * Returns a factor between 1 and 3 from the charging benchmark curve, or 1.0 whenever an input
     * or the curve is missing.
     */
    public static final double getCorrectionFactor(
            double avgCc,
            int percent,
            int gcs
    ) {
        if (gcs <= 0 || percent < 1 || percent >= 100) {
            return 1.0;
        }

        ChargingBenchmarkParser.ChargingBenchmark benchmark =
                BatteryHistoryRepository.INSTANCE
                        .getChargingBenchmark();

        if (benchmark == null) {
            return 1.0;
        }

        ChargingBenchmarkParser.ChargerBenchmark charger = null;

        // Bit 4 (wireless) is checked before bit 1 (AC). Other gcs values leave charger null and
        // give 1.0.
        if ((gcs & 4) != 0) {
            charger = benchmark.wirelessCharger;
        } else if ((gcs & 1) != 0) {
            charger = benchmark.acCharger;
        }

        if (charger == null) {
            return 1.0;
        }

        List<Double> graph = charger.cumulativeSeconds;

        double cc = avgCc;
        int curPercent = percent;

        // The curve must hold exactly 101 cumulative-second entries, one for each percent from 0
        // to 100.
        if (graph.size() != 101
                || curPercent < 1
                || curPercent >= 100) {
            return 1.0;
        }

        // dt[p] holds the seconds from p-1 to p. It stays NaN where a point is missing or the
        // curve does not rise.
        double[] dt = new double[101];
        for (int i = 0; i < 101; i++) {
            dt[i] = Double.NaN;
        }

        for (int p = 1; p < 101; p++) {
            Double curr = graph.get(p);
            Double prev = graph.get(p - 1);

            if (prev != null && curr != null && curr > prev) {
                dt[p] = curr - prev;
            }
        }

        Double dtCur = ArraysKt.getOrNull(dt, curPercent);
        if (dtCur == null || dtCur.isNaN()) {
            return 1.0;
        }

        // eff is the larger of the current step and the average per remaining percent. k averages
        // each later step over eff, floored at 1. For example, at 98%, dt[98]=30 and avgCc=40 give
        // eff 30. Then dt[99]=45 gives 1.5 and dt[100]=60 gives 2.0, so k = 3.5/2 = 1.75.
        double eff = Math.max(dtCur, cc / (100 - curPercent));

        double k = 0.0;
        for (int p = curPercent + 1; p < 101; p++) {
            Double dtNext = ArraysKt.getOrNull(dt, p);
            // A single gap in the remaining curve gives 1.0.
            if (dtNext == null || dtNext.isNaN()) {
                return 1.0;
            }
            k += Math.max(1.0, dtNext / eff);
        }

        return RangesKt.coerceIn(k / (100 - curPercent), 1.0, 3.0);
    }

    public static final void acknowledgePurchase(
            @Nullable BillingClient billingClient,
            @NonNull Purchase purchase,
            @NonNull String acknowledgePurchaseResponseListener) {

        // Without a client nothing happens. Only purchases in state 1 (PURCHASED) that are not yet
        // acknowledged go further.
        if (billingClient == null) return;

        if (purchase.getPurchaseState() == 1
                && !purchase.isAcknowledged()) {

            boolean valid;
            try {
                String sigData = purchase.getOriginalJson();
                String sig = purchase.getSignature();

                // The signature is checked with CasHelper. An IOException counts as invalid and is
                // recorded. An invalid signature logs an event and leaves the purchase
                // unacknowledged.
                valid = CasHelper.verifyPurchase(sigData, sig);
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                valid = false;
            }

            if (!valid) {
                LogUtils.logEvent("invalid_purchase_signature", null, null, 254);
                return;
            }

            String purchaseToken = purchase.getPurchaseToken();

            if (purchaseToken != null) {

                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

                // The response code is logged with the string parameter as the log tag.
                billingClient.acknowledgePurchase(params, result ->
                        android.util.Log.d(acknowledgePurchaseResponseListener, "acknowledge: " + result.getResponseCode()));

            } else {
                // Without a token, nothing is sent to the billing client.
                android.util.Log.e("BillingClient", "Purchase token must be set");
            }
        }
    }

    public static final Object withMainDispatcher(Context context, Continuation<Object> continuation) {
        // Runs BatteryContextTask on the main dispatcher through withContext. Following the
        // coroutine calling convention, it returns either the result or the suspension marker.
        return BuildersKt.withContext(
                Dispatchers.getMain(),
                new BatteryContextTask(context, null),
                continuation
        );
    }
}
