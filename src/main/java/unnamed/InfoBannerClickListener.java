/*
 * On click, opens a Material alert dialog titled "current" that explains the charging current,
 * using the stored activity as context, with a single OK button.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.prilanix.batterymeter.R;

/** The charging info banner of the current screen: explains why the charging current varies. */
public final class InfoBannerClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public InfoBannerClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The OK button has a null listener, so pressing it only closes the dialog.
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.current)
                .setMessage(R.string.current_charging_info)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
