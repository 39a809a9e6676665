package unnamed;

import android.view.View;

/** Set on About's night-light row, which is hidden right after; a tap does nothing. */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
