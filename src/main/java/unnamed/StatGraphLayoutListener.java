/*
 * Renders a line graph bitmap into an ImageView the first time the view is laid out with a real
 * size. It gives each data point an evenly spaced fake timestamp, passes everything to
 * LineGraphRenderer and shows the result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a gallery stat graph once its ImageView has a size, then stops listening.
 */
public final class StatGraphLayoutListener implements View.OnLayoutChangeListener {
    public final List<Float> data;
    public final ImageView imageView;
    public final int color;
    public final int gridColor;
    public final int labelColor;
    public final String unit;
    public final boolean fromZero;
    public final Typeface typeface;

    public StatGraphLayoutListener(List<Float> data, ImageView imageView, int color, int gridColor, int labelColor,
                                   String unit, boolean fromZero, Typeface typeface) {
        this.data = data;
        this.imageView = imageView;
        this.color = color;
        this.gridColor = gridColor;
        this.labelColor = labelColor;
        this.unit = unit;
        this.fromZero = fromZero;
        this.typeface = typeface;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout passes with a zero width or height are ignored and the listener stays registered,
        // so drawing waits for a real size.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) return;
        // Removed before rendering so a later relayout or resize does not draw the graph again.
        v.removeOnLayoutChangeListener(this);
        List<Long> timestamps = new ArrayList<>(data.size());
        for (int i = 0; i < data.size(); i++) {
            // Points are spaced 20000 ms apart, so four values get 0, 20000, 40000 and 60000;
            // empty data gives an empty timestamp list.
            timestamps.add(i * 20000L);
        }
        // The bitmap matches the view's current pixel size, so it fills the view without scaling.
        Bitmap bitmap = LineGraphRenderer.render(v.getWidth(), v.getHeight(), data, timestamps, color, gridColor, labelColor, unit, fromZero, typeface);
        imageView.setImageBitmap(bitmap);
    }
}
