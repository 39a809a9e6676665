package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.prilanix.batterymeter.ui.fragments.style.StyleFragment;

public final class FunctionDispatcher implements TwoArgFunction {
    public final int kind;
    public final Object payload;

    public FunctionDispatcher(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2){
        switch (this.kind) {
            case 0: {
                return new DetailsCardHolder((ViewGroup)arg1,
                        new DispatchingFunction2(1, (DetailsFragment)this.payload),
                        new DetailsHandler(1, (DetailsFragment)this.payload),
                        new DetailsCallback(0, (DetailsFragment)this.payload));
            }
            case 1: {
                int accumulator = (Integer) arg1;
                final CoroutineContextSpec.Element element = (CoroutineContextSpec.Element) arg2;
                final CoroutineContextSpec.Key key = element.getKey();
                final CoroutineContextSpec.Element elementOfLeft = ((ContextHolder) this.payload).elements.get(key);
                if (key == ChargeProgress.JobKey.KEY) {
                    ChargeProgress job1 = (ChargeProgress) elementOfLeft;
                    ChargeProgress cur = (ChargeProgress) element;
                    // Walk up the parents of the emitting job until the collecting job is reached
                    while (cur != null && cur != job1 && (cur instanceof ChildJob)) {
                        ChildHandle parentHandle = (ChildHandle) UnsafeAccess.UNSAFE.getObjectVolatile((ChildJob) cur, ChildOffsets.PARENT_HANDLE);
                        cur = (parentHandle == null ? null : parentHandle.getParent());
                    }
                    if (cur != job1) {
                        throw new IllegalStateException(
                                ("Flow invariant is violated:\n" +
                                        "\t\tEmission from another coroutine is detected.\n" +
                                        "\t\tChild of " + cur + ", expected child of " + job1 + ".\n" +
                                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                                ).toString()
                        );
                    }
                    if (job1 != null) {
                        accumulator++;
                    }
                } else if (element != elementOfLeft) {
                    accumulator = Integer.MIN_VALUE;
                } else {
                    accumulator++;
                }
                return accumulator;
            }
            case 2: {
                String text = (String) arg1;
                text.getClass();
                final Paint paint = ((TextRenderer)this.payload).paint;
                paint.setTextSize((Float)arg2);
                return paint.measureText(text);
            }
        }
        float brightness = (Float) arg1;
        boolean immediate = (Boolean) arg2;
        float m = brightness / 100;
        final ViewDispatchRunnable hideTask = ((StyleFragment) this.payload).hideOverlayTask;
        final Activity activity = ((StyleFragment) this.payload).getActivity();
        if (activity == null) return UnitResult.VALUE;

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) return UnitResult.VALUE;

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
        overlay.setAlpha(MathHelper.clamp(m, 0f, 0.95f));

        // Drop the window brightness to the minimum
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = 0.01F;
        window.setAttributes(lp);

        if (!immediate) {
            content.postDelayed(hideTask, 1200);
        }

        return UnitResult.VALUE;
    }
}
