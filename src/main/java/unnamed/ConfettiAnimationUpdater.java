/*
 * Runs once per animation frame to move confetti particles, fade them and redraw the view. The
 * view's startTime holds the previous frame's play time, so each frame's movement uses the seconds
 * elapsed since the last frame. Gravity-like acceleration comes from the view's spread value.
 * Particles that ParticleOutOfBounds accepts for the current height are dropped before the view is
 * invalidated.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseConfettiView;

import java.util.ArrayList;

public final class ConfettiAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

  public final PostPurchaseConfettiView view;

  public ConfettiAnimationUpdater(PostPurchaseConfettiView view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    long currentTime = animation.getCurrentPlayTime();

    float deltaSeconds = 0f;
    // On the first frame startTime is still 0, so particles do not move; for example, frames at
    // 1000 and 1016 ms give a step of 0.016 s.
    if (view.startTime != 0) {
      deltaSeconds = (currentTime - view.startTime) / 1000f;
    }
    view.startTime = currentTime;

    float elapsed = animation.getAnimatedFraction();
    float h = view.getHeight();

    // Alpha falls linearly with the animated fraction; a fraction of 0.25 gives 255 × 0.75 = 191.
    int baseFade = (int) (255 * (1f - elapsed));
    baseFade = kotlin.ranges.RangesKt.coerceIn(baseFade, 0, 255);

    ArrayList<PostPurchaseConfettiView.Particle> particles = view.particles;

    for (PostPurchaseConfettiView.Particle p : particles) {
      p.x += p.vx * deltaSeconds;
      p.y += p.vy * deltaSeconds;
      // Velocity is updated after position, so this frame's acceleration first affects movement on
      // the next frame.
      p.vy += view.spread * deltaSeconds;
      p.rotation += p.rotationSpeed * deltaSeconds;
      p.alpha = baseFade;
    }

    particles.removeIf(new ParticleOutOfBounds(h, view));

    view.invalidate();
  }
}
