/*
 * Runs one of four actions chosen by kind: executing a job, starting a ContextRunnable on a new
 * one-thread pool, refreshing the style preview, or starting a pulse animation on the welcome
 * screen's action button.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;
import com.prilanix.batterymeter.ui.onboarding.welcome.WelcomeActivity;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ViewDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewDispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((JobRunner.Job) obj).execute();
                break;
            case 1:
                Context context = (Context) obj;
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
                // With core size 0 and an unbounded queue, the pool still starts one thread for
                // the task. With zero keep-alive, that thread can end once the queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, queue).execute(new ContextRunnable(1, context));
                break;
            case 2:
                ((StyleFragment) obj).refreshPreview();
                break;
            default:
                WelcomeActivity welcomeActivity = (WelcomeActivity) obj;
                int defaultValue = WelcomeActivity.DEFAULT_VALUE;
                // Each binding read is checked separately; a null binding calls hs1.e("binding"),
                // then throws NullPointerException.
                WelcomeBinding binding = welcomeActivity.binding;
                if (binding == null) {
                    hs1.e("binding");
                    throw null;
                }
                // X and Y scale go 1.0 to 1.08 and back, and alpha goes 1.0 to 0.7 and back. They
                // play together over 3000 ms, so the peak comes near 1500 ms.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(binding.actionButton, View.SCALE_X, 1.0f, 1.08f, 1.0f);
                WelcomeBinding binding2 = welcomeActivity.binding;
                if (binding2 == null) {
                    hs1.e("binding");
                    throw null;
                }
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(binding2.actionButton, View.SCALE_Y, 1.0f, 1.08f, 1.0f);
                WelcomeBinding binding3 = welcomeActivity.binding;
                if (binding3 == null) {
                    hs1.e("binding");
                    throw null;
                }
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding3.actionButton, View.ALPHA, 1.0f, 0.7f, 1.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                animatorSet.setDuration(3000L);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                // The listener is given both the activity and this set.
                animatorSet.addListener(new PulseAnimatorListener(welcomeActivity, animatorSet));
                animatorSet.start();
                break;
        }
    }
}
