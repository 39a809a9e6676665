package unnamed;

import android.view.View;

/**
 * About's Telegram row. The code never names where it leads (no link or screen for it is in the
 * app), so a tap does nothing; the row stays without a target.
 */
public final class TelegramClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TelegramClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
    }
}
