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

/**
 * Previews the dim level while the slider is used: a black overlay over the screen at the level's
 * alpha (capped at 95 %) and the window at its lowest brightness. When the touch ends the overlay
 * is removed 1.2 s later. (The same preview is the StyleFragment kind of FunctionDispatcher.)
 */
public final class DimLevelChangeListener implements Function2<Float, Boolean, Unit> {
    public final int kind;
    public final StyleFragment fragment;

    public DimLevelChangeListener(int kind, StyleFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Float level, Boolean touching) {
        Activity activity = fragment.getActivity();
        if (activity == null) return Unit.INSTANCE;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return Unit.INSTANCE;
        content.removeCallbacks(fragment.hideRunnable);
        View overlay = fragment.overlayView;
        if (overlay == null) {
            overlay = new View(activity);
            overlay.setBackgroundColor(Color.BLACK);
            overlay.setClickable(false);
            overlay.setFocusable(false);
            overlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fragment.overlayView = overlay;
        }
        // The level runs 0..95 (percent); 0 is transparent.
        overlay.setAlpha(Math.max(0f, Math.min(level / 100f, 0.95f)));
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = 0.01f;
        window.setAttributes(lp);
        if (!touching) content.postDelayed(fragment.hideRunnable, 1200);
        return Unit.INSTANCE;
    }
}
