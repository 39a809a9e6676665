package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prilanix.batterymeter.ui.onboarding.permission.OverlayPermissionActivity;
import com.prilanix.batterymeter.ui.onboarding.welcome.WelcomeActivity;

/**
 * One listener serves several views, chosen by kind: 0 expects an ActionCard, 1 a
 * SelectableItemView, 2 does nothing, any other value a WelcomeActivity. A target of the wrong
 * type fails its cast on click.
 */
public final class OnboardingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OnboardingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always uses kind 2, which ignores clicks; the source argument is not stored.
     */
    public OnboardingClickListener(ClickAction target, ClickSource source) {
        this.kind = 2;
        this.target = target;
    }

    private final void onViewClick(View view) {}

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    // A card without an action ignores the click.
                    ClickAction action = ((ActionCard) target).action;
                    if (action != null) {
                        action.perform();
                    }
                    return;
                }
            case 1:
                {
                    SelectableItemView itemView = (SelectableItemView) target;
                    SelectableItem item = itemView.item;
                    if (item != null) {
                        // Only enabled items are reported to the listener
                        if (!item.enabled) {
                            item = null;
                        }
                        if (item != null) {
                            // A view without a selection listener drops the selection silently.
                            UnaryFunction<SelectableItem, UnitResult> listener = itemView.onItemSelected;
                            if (listener != null) {
                                listener.invoke(item);
                            }
                        }
                    }
                    return;
                }
            case 2:
                break;
            default:
                {
                    // Every kind other than 0, 1 and 2 lands here and opens the overlay permission
                    // screen from the welcome activity.
                    Context context = (WelcomeActivity) target;
                    context.startActivity(new Intent(context, OverlayPermissionActivity.class));
                    break;
                }
        }
    }
}
