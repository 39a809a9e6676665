package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/**
 * The dim-level slider's preview on the style screen (StyleFragment): a black overlay over the
 * screen at the level's alpha (capped at 95 %) and the window at its lowest brightness; when the
 * touch ends the overlay is removed 1.2 s later.
 */
public final class FunctionDispatcher implements Function2 {
    public final int kind;
    public final Object payload;

    public FunctionDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2){
        float brightness = (Float) arg1;
        boolean immediate = (Boolean) arg2;
        float m = brightness / 100;
        final Runnable hideTask = ((StyleFragment) this.payload).hideRunnable;
        final Activity activity = ((StyleFragment) this.payload).getActivity();
        if (activity == null) return Unit.INSTANCE;

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) return Unit.INSTANCE;

        content.removeCallbacks(hideTask);

        // Create (or reuse) the overlay view
        View overlay = ((StyleFragment) this.payload).overlayView;
        if (overlay == null) {
            overlay = new View(activity);
            overlay.setBackgroundColor(Color.BLACK);
            overlay.setClickable(false);
            overlay.setFocusable(false);
            overlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            content.addView(overlay,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            ((StyleFragment) this.payload).overlayView = overlay;
        }

        // Apply dim level (0 = transparent, 1 = fully opaque)
        overlay.setAlpha(RangesKt.coerceIn(m, 0f, 0.95f));

        // Drop the window brightness to the minimum
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = 0.01F;
        window.setAttributes(lp);

        if (!immediate) {
            content.postDelayed(hideTask, 1200);
        }

        return Unit.INSTANCE;
    }
}
