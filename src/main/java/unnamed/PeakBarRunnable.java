package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Posted once the track is laid out: sizes a charger point's p95 bar to its share of the track. */
public final class PeakBarRunnable implements Runnable {
    public final View track;
    public final View bar;
    public final ChargerSeries.Point point;

    public PeakBarRunnable(View track, View bar, ChargerSeries.Point point) {
        this.track = track;
        this.bar = bar;
        this.point = point;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        lp.width = Math.round(track.getWidth() * point.share);
        bar.setLayoutParams(lp);
    }
}
