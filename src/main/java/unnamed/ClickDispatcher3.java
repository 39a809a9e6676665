/*
 * Click listener whose mode picks the action: mode 0 runs the callback of a GaugeHeaderViewHolder,
 * and any other mode makes an UpgradeActivity select product_monthly.
 */
package unnamed;

import android.view.View;

import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

public final class ClickDispatcher3 implements View.OnClickListener {

    public final int mode;

    public final Object obj;

    public ClickDispatcher3(int mode, Object obj) {
        this.mode = mode;
        this.obj = obj;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object obj = this.obj;
        // obj must match the type each mode expects, otherwise the cast throws ClassCastException
        // on click.
        switch (mode) {
            case 0:
                ((GaugeHeaderViewHolder) obj).callback.invoke();
                return;
            default:
                UpgradeActivity upgradeActivity = (UpgradeActivity) obj;
                int resultNone = UpgradeActivity.RESULT_NONE;
                upgradeActivity.selectProduct("product_monthly");
                return;
        }
    }
}
