/*
 * Resolves five Material theme colour attributes against the confetti view's context and returns
 * them as one int array for the confetti. Any attribute the theme does not resolve gets the same
 * fixed fallback colour, so the array always holds exactly five colours.
 */
package unnamed;

import com.google.android.material.color.MaterialColors;
import com.prilanix.batterymeter.ui.postpurchase.PostPurchaseConfettiView;

import kotlin.jvm.functions.Function0;

/** Builds the confetti colours from the theme: primary, secondary, tertiary and their containers. */
public final class PaletteInitializer implements Function0<int[]> {
    public final int kind;
    public final PostPurchaseConfettiView view;

    public PaletteInitializer(int kind, PostPurchaseConfettiView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public int[] invoke() {
        int[] attrs = {
                com.google.android.material.R.attr.colorPrimary,
                com.google.android.material.R.attr.colorSecondary,
                com.google.android.material.R.attr.colorTertiary,
                com.google.android.material.R.attr.colorPrimaryContainer,
                com.google.android.material.R.attr.colorTertiaryContainer,
        };
        // The colours come out in the same order as attrs, so reordering attrs reorders the
        // palette.
        int[] colors = new int[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            colors[i] = MaterialColors.getColor(view.getContext(), attrs[i], 0xFFFFC107);
        }
        return colors;
    }
}
