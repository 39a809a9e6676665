package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Posted once the track is laid out: sizes the average bar to the given share of the track. */
public final class AvgBarRunnable implements Runnable {
    public final View track;
    public final View bar;
    public final float share;

    public AvgBarRunnable(View track, View bar, float share) {
        this.track = track;
        this.bar = bar;
        this.share = share;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        lp.width = Math.round(track.getWidth() * share);
        bar.setLayoutParams(lp);
    }
}
