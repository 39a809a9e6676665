package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ToggleUpdateFunction implements ValueFunction {
    public final int kind;
    public final Object target;

    public ToggleUpdateFunction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                DesignPagerBinding designPagerBinding = (DesignPagerBinding) this.target;
                // A null value counts as false.
                boolean enabled = Checks.areEqual((Boolean) obj, Boolean.TRUE);
                ((ImageView) designPagerBinding.shadeImage).setAlpha(enabled ? 0.5f : 0.0f);
                designPagerBinding.contentView.setAlpha(enabled ? 1.0f : 0.35f);
                ((LinearLayout) designPagerBinding.hintContainer).setVisibility(enabled ? 8 : 0);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                DetailsFragment detailsFragment = (DetailsFragment) this.target;
                // Unlike case 0, a null value throws here.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // Stored before updateItems, so the refresh reads the new value.
                detailsFragment.hideTips = Boolean.valueOf(booleanValue);
                detailsFragment.updateItems();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
