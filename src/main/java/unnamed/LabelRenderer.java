package unnamed;

import android.graphics.Canvas;

/** Draws one stat-row style in a StatRowRendererView. */
public interface LabelRenderer {
    /** Fills size with the height the row needs at viewport's width. */
    Size measure(ViewportContext viewport, TextRenderer textRenderer, BatteryState2 state, Size size);

    /** Lays the row out for the final viewport. */
    void prepare(ViewportContext viewport, TextRenderer textRenderer, BatteryState2 state);

    void draw(Canvas canvas, BatteryState2 state);

    void applyPalette(SpeedometerPalette palette);

    /** True when the style moves by itself (state.level then runs 0..1 over getDuration()). */
    boolean isAnimated();

    /** Colours of the row's value, label and accent paints for this palette. */
    default ColorTriple resolveColors(SpeedometerPalette palette) {
        return new ColorTriple(palette.primaryColor100, palette.primaryColor60, palette.baseColor);
    }

    default long getDuration() {
        return 4000L;
    }
}
