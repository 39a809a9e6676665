/*
 * Responds to a dialog being cancelled by handing the wrapped object's b field and a new object
 * built from it to a static helper.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ads_mobile_sdk.ll0 target;

    public CancelListener(ads_mobile_sdk.ll0 target) {
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ads_mobile_sdk.ll0 owner = this.target;
        // getClass() is used only as a null check, so a null target fails here with a
        // NullPointerException.
        owner.getClass();
        ads_mobile_sdk.sy3.a(owner.b, null, new ads_mobile_sdk.hz0(owner, null, 1), 3);
    }
}
