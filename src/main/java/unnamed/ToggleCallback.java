/*
 * Handles a Boolean callback in one of two ways chosen by kind: kind 0 restyles a row binding,
 * while any other kind stores the value in a state holder and refreshes it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ToggleCallback implements UnitCallback {
    public final int kind;
    public final Object target;

    public ToggleCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // unnamed.UnitCallback
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // A null value counts as false: true sets the overlay to 0.5, shows the content
                // fully and hides the details (8 is View.GONE); false hides the overlay, fades the
                // content to 0.35 and shows the details.
                boolean enabled = Equality.areEqual((Boolean) obj, Boolean.TRUE);
                RowBinding rowBinding = (RowBinding) target;
                ((ImageView) rowBinding.overlayIcon).setAlpha(enabled ? 0.5f : 0.0f);
                rowBinding.content.setAlpha(enabled ? 1.0f : 0.35f);
                ((LinearLayout) rowBinding.detailsLayout).setVisibility(enabled ? 8 : 0);
                break;
            default:
                Boolean value = (Boolean) obj;
                // A null value throws NullPointerException here, before the state holder is
                // changed.
                value.getClass();
                StateHolder stateHolder = (StateHolder) target;
                stateHolder.toggleState = value;
                stateHolder.refresh();
                break;
        }
        return UnitValue.INSTANCE;
    }
}
