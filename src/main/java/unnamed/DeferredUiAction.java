/*
 * Each instance pairs an action number with one target object, and run() casts the target to the
 * type its branch expects. Branches show a toast, show or hide player controls with their time bar
 * and overlays, schedule the whole post-purchase reveal on the activity's handler, finish a side
 * sheet settle step, or release a video renderer's surface. The post-purchase branch derives every
 * delay from one configured total duration and keeps its animators on the activity.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.MainActivity;
import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.ArrayList;

// Runs one of several deferred UI tasks, chosen by actionId.
public final class DeferredUiAction implements Runnable {
    /**
     * 0, 1, 2 and 3 pick the matching cases; any other value falls to the default branch, which
     * releases the renderer's surface.
     */
    public final int actionId;
    public final Object target;

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(mainActivity, mainActivity.getString(R.string.welcome_back_we_ve_restored), 0).show();
                return;
            case 1:
                AnimationHolder holder = (AnimationHolder) this.target;
                View progressView = holder.progressView;
                View controlsView = holder.controlsView;
                if (controlsView != null) {
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE, so hidden controls still keep
                    // their layout space.
                    controlsView.setVisibility(holder.visible ? 0 : 4);
                }
                if (progressView != null) {
                    int dimensionPixelSize = holder.context.getResources().getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
                    if (marginLayoutParams != null) {
                        // Visible controls drop the progress view's bottom margin to zero; hidden
                        // ones give it the configured bottom margin.
                        marginLayoutParams.bottomMargin = holder.visible ? 0 : dimensionPixelSize;
                        progressView.setLayoutParams(marginLayoutParams);
                    }
                    if (progressView instanceof androidx.media3.ui.b) {
                        androidx.media3.ui.b timeBar = (androidx.media3.ui.b) progressView;
                        Rect rect = timeBar.a;
                        ValueAnimator valueAnimator = timeBar.E;
                        // Each branch cancels a running animator before writing G and F, then
                        // invalidates only rect a so the next draw picks up the new values.
                        if (holder.visible) {
                            if (valueAnimator.isStarted()) {
                                valueAnimator.cancel();
                            }
                            timeBar.G = true;
                            timeBar.F = 0.0f;
                            timeBar.invalidate(rect);
                        } else {
                            int state = holder.state;
                            // When hidden, state 1 sets F to 0, state 3 leaves the time bar
                            // untouched, and any other state sets F to 1.
                            if (state == 1) {
                                if (valueAnimator.isStarted()) {
                                    valueAnimator.cancel();
                                }
                                timeBar.G = false;
                                timeBar.F = 0.0f;
                                timeBar.invalidate(rect);
                            } else if (state != 3) {
                                if (valueAnimator.isStarted()) {
                                    valueAnimator.cancel();
                                }
                                timeBar.G = false;
                                timeBar.F = 1.0f;
                                timeBar.invalidate(rect);
                            }
                        }
                    }
                }
                ArrayList overlays = holder.overlays;
                int overlayCount = overlays.size();
                int overlayIndex = 0;
                while (overlayIndex < overlayCount) {
                    Object item = overlays.get(overlayIndex);
                    overlayIndex++;
                    View overlay = (View) item;
                    // An overlay is made invisible only when the controls are visible and
                    // shouldHide agrees; every other case shows it.
                    overlay.setVisibility(holder.visible && AnimationHolder.shouldHide(overlay) ? 4 : 0);
                }
                return;
            case 2:
                PostPurchaseActivity postPurchaseActivity = (PostPurchaseActivity) this.target;
                ArrayList rows = postPurchaseActivity.rows;
                ArrayList animators = postPurchaseActivity.animators;
                Handler handler = postPurchaseActivity.handler;
                postPurchaseActivity.pendingReplay = true;
                AppConfig appConfig = postPurchaseActivity.config;
                if (appConfig == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("config");
                    throw null;
                }
                long totalDuration = appConfig.animationDurationMs;
                int rowCount = rows.size();
                // All timings derive from the configured total T: with T = 5000 and 3 rows, the
                // fill lasts 2700 ms, rows start 900 ms apart, the fill ends and the finish task
                // runs at 4200 ms, and the last reveal runs at 4400 ms.
                long finishDelay = totalDuration - 800;
                long fillDuration = totalDuration - 2300;
                // Row count is floored at 1 so an empty list does not divide by zero.
                long rowStep = fillDuration / (rowCount < 1 ? 1 : rowCount);
                long lastRevealDelay = totalDuration - 600;
                float slideOffset = BatteryUtils.dpToPx((float) -6);
                float titleOffset = BatteryUtils.dpToPx((float) 18);
                float rowOffset = BatteryUtils.dpToPx((float) -6);
                // Fixed early steps: UiTaskRunnable at 100 ms, slide-up and title at 200 ms, mask
                // reveal at 600 ms and mask reset at 1100 ms.
                handler.postDelayed(new SlideUpRunnable(postPurchaseActivity, slideOffset), 200);
                handler.postDelayed(new UiTaskRunnable(2, postPurchaseActivity), 100);
                handler.postDelayed(new TitleAnimationRunnable(postPurchaseActivity, titleOffset), 200);
                handler.postDelayed(new MaskRevealTask(1, postPurchaseActivity), 600);
                handler.postDelayed(new MaskResetTask(1, postPurchaseActivity), 1100);
                int rowListSize = rows.size();
                int rowIndex = 0;
                int position = 0;
                while (rowIndex < rowListSize) {
                    Object row = rows.get(rowIndex);
                    rowIndex++;
                    int nextPosition = position + 1;
                    // Guards against the position counter wrapping past Integer.MAX_VALUE.
                    if (position < 0) {
                        CollectionsJVM.throwIndexOverflow();
                        throw null;
                    }
                    PostPurchaseActivity.RowViews rowViews = (PostPurchaseActivity.RowViews) row;
                    // Row n starts at 1500 + n * rowStep, so rows appear in list order across the
                    // fill period.
                    handler.postDelayed(new RowRevealRunnable(rowViews, postPurchaseActivity, rowOffset), position * rowStep + 1500);
                    position = nextPosition;
                }
                View continueFill = postPurchaseActivity.continueFill;
                if (continueFill == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("continueFill");
                    throw null;
                }
                // The continue fill scales horizontally from zero to full width with the same 1500
                // ms start and fill duration as the rows; setDuration rejects a negative duration,
                // so this path needs T of at least 2300 ms.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(continueFill, "scaleX", 0.0f, 1.0f);
                ofFloat.setStartDelay(1500);
                ofFloat.setDuration(fillDuration);
                ofFloat.start();
                animators.add(ofFloat);
                // The progress value counts 0 to 99 in step with the fill; each animator is kept
                // in the activity's animators list.
                ValueAnimator ofInt = ValueAnimator.ofInt(0, 99);
                ofInt.setStartDelay(1500);
                ofInt.setDuration(fillDuration);
                ofInt.addUpdateListener(new ProgressUpdateListener(postPurchaseActivity));
                ofInt.start();
                animators.add(ofInt);
                Integer resolveThemeColor = BatteryStateTracker.resolveThemeColor(postPurchaseActivity, R.attr.colorOnSurfaceVariant);
                // A theme attribute that does not resolve falls back to color 0.
                int surfaceVariantColor = resolveThemeColor != null ? resolveThemeColor.intValue() : 0;
                Integer resolveThemeColor2 = BatteryStateTracker.resolveThemeColor(postPurchaseActivity, R.attr.colorOnPrimary);
                int onPrimaryColor = resolveThemeColor2 != null ? resolveThemeColor2.intValue() : 0;
                Integer resolveThemeColor3 = BatteryStateTracker.resolveThemeColor(postPurchaseActivity, R.attr.colorPrimary);
                int primaryColor = resolveThemeColor3 != null ? resolveThemeColor3.intValue() : 0;
                ValueAnimator ofArgb = ValueAnimator.ofArgb(surfaceVariantColor, onPrimaryColor);
                ofArgb.setStartDelay(1500);
                float fillDurationF = fillDuration;
                // The first tint runs over the first 35 percent of the fill; with a 2700 ms fill
                // that is 945 ms, ending at 2445 ms.
                ofArgb.setDuration((long) (0.35f * fillDurationF));
                ofArgb.addUpdateListener(new TintColorListener(postPurchaseActivity));
                ofArgb.start();
                animators.add(ofArgb);
                ValueAnimator ofArgb2 = ValueAnimator.ofArgb(primaryColor, onPrimaryColor);
                // The accent change starts at 70 percent of the fill and lasts 25 percent, ending
                // at 95 percent: 3390 ms to 4065 ms for a 2700 ms fill.
                ofArgb2.setStartDelay(1500 + (long) (0.7f * fillDurationF));
                ofArgb2.setDuration((long) (fillDurationF * 0.25f));
                ofArgb2.addUpdateListener(new AccentColorListener(postPurchaseActivity));
                ofArgb2.start();
                animators.add(ofArgb2);
                // The finish task at T - 800 lines up with the end of the fill, which is 1500 + (T
                // - 2300).
                handler.postDelayed(new ActionRunnable(2, postPurchaseActivity), finishDelay);
                handler.postDelayed(new FinalRevealTask(3, postPurchaseActivity), lastRevealDelay);
                return;
            case 3:
                SideSheetBehavior.d tracker = (SideSheetBehavior.d) this.target;
                // Flag b is cleared first, whichever path follows.
                tracker.b = false;
                int targetState = tracker.a;
                SideSheetBehavior sideSheetBehavior = tracker.this$0;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper still reports settling, the tracker's a method is called
                // again with its stored state; once settling stops, x(targetState) is applied only
                // if field h of the behavior equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.a(tracker.a);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.x(targetState);
                    return;
                } else {
                    return;
                }
            default:
                VideoSurfaceRenderer renderer = (VideoSurfaceRenderer) this.target;
                Surface surface = renderer.surface;
                // Listeners hear about the surface only if one existed, and before it is released.
                if (surface != null) {
                    for (VideoSurfaceRenderer.SurfaceListener listener : renderer.listeners) {
                        listener.onSurfaceDestroyed();
                    }
                }
                SurfaceTexture surfaceTexture = renderer.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields makes a repeat run a no-op that notifies nobody.
                renderer.surfaceTexture = null;
                renderer.surface = null;
                return;
        }
    }

    /**
     * Stores the pair without checks; a target of the wrong type for its action number fails with
     * ClassCastException only when run() executes.
     */
    public DeferredUiAction(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }
}
