package unnamed;

import android.view.View;

/**
 * About's licences row. The code never names where it leads (no link or screen for it is in the
 * app), so a tap does nothing; the row stays without a target.
 */
public final class LicensesClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public LicensesClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
    }
}
