/*
 * Waits for a layout pass in which the watched view has a positive width and height, then
 * unregisters itself so the graph is drawn only once. It renders a bitmap of that size with
 * BatteryGraphRenderer.renderGraph from the stored samples, metric and four colors, and sets it on
 * imageView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a gallery battery graph (current or power with voltage) once its ImageView has a size,
 * then stops listening.
 */
public final class BatteryGraphLayoutListener implements View.OnLayoutChangeListener {
    public final ImageView imageView;
    public final Context context;
    public final List<BatteryGraphRenderer.Sample> samples;
    public final BatteryGraphRenderer.Metric metric;
    public final int metricColor;
    public final int voltageColor;
    public final int gridColor;
    public final int textColor;

    public BatteryGraphLayoutListener(ImageView imageView, Context context, List<BatteryGraphRenderer.Sample> samples,
                                      BatteryGraphRenderer.Metric metric, int metricColor, int voltageColor, int gridColor, int textColor) {
        this.imageView = imageView;
        this.context = context;
        this.samples = samples;
        this.metric = metric;
        this.metricColor = metricColor;
        this.voltageColor = voltageColor;
        this.gridColor = gridColor;
        this.textColor = textColor;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Passes where the view is not yet measured are skipped, and the listener stays registered
        // for the next layout change.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) return;
        // Removal comes before rendering, so later resizes do not redraw the graph.
        v.removeOnLayoutChangeListener(this);
        // The renderer gets a new ArrayList copy of the samples, and the bitmap is sized from v's
        // current width and height.
        Bitmap bitmap = BatteryGraphRenderer.renderGraph(context, v.getWidth(), v.getHeight(), new ArrayList<>(samples), metric, metricColor, voltageColor, gridColor, textColor);
        imageView.setImageBitmap(bitmap);
    }
}
