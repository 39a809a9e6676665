package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prilanix.batterymeter.ui.onboarding.permission.OverlayPermissionActivity;
import com.prilanix.batterymeter.ui.onboarding.welcome.WelcomeActivity;

/**
 * Welcome's Start button (the kind other than 0, 1 and 2, with a WelcomeActivity target).
 */
public final class OnboardingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OnboardingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onViewClick(View view) {}

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default:
                {
                    // Every kind lands here and opens the overlay permission screen from the
                    // welcome activity.
                    Context context = (WelcomeActivity) target;
                    context.startActivity(new Intent(context, OverlayPermissionActivity.class));
                    break;
                }
        }
    }
}
