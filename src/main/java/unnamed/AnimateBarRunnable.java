package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Posted to a track once it is laid out: slides the marker to the given fraction of the track's
 * width and centres its label over it, kept inside the label's row.
 */
public final class AnimateBarRunnable implements Runnable {
    public final View track;
    public final View marker;
    public final float fraction;
    public final TextView label;

    public AnimateBarRunnable(View track, View marker, float fraction, TextView label) {
        this.track = track;
        this.marker = marker;
        this.fraction = fraction;
        this.label = label;
    }

    @Override
    public void run() {
        float x = track.getWidth() * fraction;
        marker.animate().translationX(x - marker.getWidth() / 2f).setDuration(600L).start();
        View row = (View) label.getParent();
        float maxX = Math.max(0f, (row != null ? row.getWidth() : track.getWidth()) - label.getWidth());
        float labelX = Math.max(0f, Math.min(maxX, x - label.getWidth() / 2f));
        label.animate().translationX(labelX).setDuration(600L).start();
    }
}
