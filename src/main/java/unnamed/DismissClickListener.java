/*
 * On any click, calls a(true) on the held q12 callback and ignores the clicked view.
 */
package unnamed;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ads_mobile_sdk.q12 callback;

    public DismissClickListener(ads_mobile_sdk.q12 callback) {
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        callback.a(true);
    }
}
