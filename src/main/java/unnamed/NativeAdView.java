package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdActivity;
import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;

import java.lang.ref.WeakReference;

/**
 * Frame layout that registers native ad asset views and keeps a full-size content layout in front
 * of its other children.
 */
public abstract class NativeAdView extends FrameLayout {

  /**
   * Stays the front-most child: every add, bring-to-front and remove-all below restores that
   * order.
   */
  public final FrameLayout contentLayout;

  public final ads_mobile_sdk.e62 assetViewContainer;

  public NativeAdView(final AdActivity activity) {
    super(activity);

    // Fills this view, so the content layout covers the whole ad area.
    FrameLayout fullParentFrameLayout = new FrameLayout(activity);
    fullParentFrameLayout.setLayoutParams(
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(fullParentFrameLayout);
    this.contentLayout = fullParentFrameLayout;
    // Built after contentLayout is assigned, since the container takes it as an argument.
    assetViewContainer = new ads_mobile_sdk.e62(this, contentLayout);
  }

  @Override
  public final void addView(View view, int index, ViewGroup.LayoutParams params) {
    super.addView(view, index, params);
    // Keep the content layout in front of every added child.
    super.bringChildToFront(contentLayout);
  }

  @Override
  public final void bringChildToFront(View child) {
    super.bringChildToFront(child);
    // Keep the content layout in front of every other child.
    if (!fs1.a(contentLayout, child)) {
      super.bringChildToFront(contentLayout);
    }
  }

  @Override
  public final void removeAllViews() {
    super.removeAllViews();
    // Put the content layout back after clearing.
    super.addView(contentLayout);
  }

  @Override
  public final void removeView(View view) {
    // The content layout can't be removed on its own.
    if (fs1.a(contentLayout, view)) {
      return;
    }
    super.removeView(view);
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    // Throws on a null event before the lock is taken.
    event.getClass();
    // Passes the touch on to the ad's trackers when the flags allow it; never intercepts.
    ads_mobile_sdk.e62 container = assetViewContainer;
    // Everything under the lock is skipped while container.d is set or no ad is bound.
    synchronized (container) {
      if (!container.d.get()) {
        InternalNativeAd nativeAd = container.i;
        if (nativeAd != null) {
          ads_mobile_sdk.y32 touchTracker = nativeAd.l;
          if (touchTracker != null) {
            g1 flags = nativeAd.t;
            ads_mobile_sdk.ur flagSource = ads_mobile_sdk.ur.a;
            if ((Boolean)
                flags.a("gads:report_touch_event_on_intercept_touch:enabled", Boolean.FALSE, flagSource)) {
              // This report defaults to off, while the listener and gesture path below default to
              // on.
              touchTracker.a(container.b, event);
            }
            InternalNativeAd currentAd = container.i;
            if (currentAd != null) {
              g1 currentFlags = currentAd.t;
              if ((Boolean)
                  currentFlags.a(
                      "gads:native_ad_view:on_intercept_touch_event:enabled", Boolean.TRUE, flagSource)) {
                InternalNativeAd latestAd = container.i;
                if (latestAd != null) {
                  sn4 touchListener = latestAd.u;
                  if (touchListener != null) {
                    ((ads_mobile_sdk.ql0) touchListener).a(event);
                  }
                }
                // A weak reference, so the tracker does not keep this view from being collected.
                if (touchTracker.e() != 0) {
                  touchTracker.f = new WeakReference<>(this);
                  GestureDetector gestureDetector = container.g;
                  if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                  }
                }
              }
            }
          }
        }
      }
    }
    // Returning false lets children keep receiving every touch.
    return false;
  }

  /** Returns the registered AdChoices view, or null if none of that type is set. */
  public final x4 getAdChoicesView() {
    // Also returns null when the stored view is not an x4.
    View adChoicesView = assetViewContainer.b("3011");
    if (adChoicesView instanceof x4) {
      return (x4) adChoicesView;
    } else {
      return null;
    }
  }

  /**
   * Each getter reads the key its matching setter writes; keys must stay paired.
   */
  public final View getCallToActionView() {
    return assetViewContainer.b("3002");
  }

  public final View getHeadlineView() {
    return assetViewContainer.b("3001");
  }

  public final View getIconView() {
    return assetViewContainer.b("3003");
  }

  public final View getStarRatingView() {
    return assetViewContainer.b("3009");
  }

  public final void setAdChoicesView(x4 adChoicesView) {
    assetViewContainer.a(adChoicesView, "3011");
  }

  public final void setCallToActionView(View view) {
    assetViewContainer.a(view, "3002");
  }

  public final void setHeadlineView(View view) {
    assetViewContainer.a(view, "3001");
  }

  public final void setIconView(View view) {
    assetViewContainer.a(view, "3003");
  }

  public final void setStarRatingView(View view) {
    assetViewContainer.a(view, "3009");
  }

  /** This returns the native ad view container. */
  public final ads_mobile_sdk.e62 getNativeAdViewContainer() {
    return assetViewContainer;
  }
}
