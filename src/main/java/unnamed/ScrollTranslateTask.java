/*
 * A Runnable that moves the temperature marker along its track. It sets translationX to factor
 * times the track width minus the marker width. Both widths are read when run executes, not when
 * the task is created.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.prilanix.batterymeter.ui.activities.metric.MetricDetailActivity;

public final class ScrollTranslateTask implements Runnable {
  public final MetricDetailActivity activity;
  public final float factor;

  public ScrollTranslateTask(MetricDetailActivity activity, float factor) {
    this.activity = activity;
    this.factor = factor;
  }

  @Override
  public final void run() {
    MetricDetailBinding binding = activity.binding;
    // Each access checks binding again and throws Kotlin's uninitialized-property exception if it
    // is unset. The following throw null is never reached.
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    int contentWidth = binding.tempTrack.getWidth();

    MetricDetailBinding binding2 = activity.binding;
    if (binding2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    int badgeWidth = binding2.tempMarker.getWidth();

    // Clamped at zero so a marker wider than the track never shifts left. Example: track 300,
    // marker 100, factor 0.5 gives translationX 100.
    int limit = contentWidth - badgeWidth;
    if (limit < 0) {
      limit = 0;
    }

    MetricDetailBinding binding3 = activity.binding;
    if (binding3 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    // factor is not clamped, so values outside 0 to 1 place the marker beyond either end of the
    // track.
    binding3.tempMarker.setTranslationX(limit * factor);
  }
}
