/*
 * Dialog listener that, for any button, passes the held scope's b field and a new jn1 built from
 * the scope to sy3.a.
 */
package unnamed;

import android.content.DialogInterface;

public final class CoroutineClickListener implements DialogInterface.OnClickListener {
    public final ads_mobile_sdk.ll0 scope;

    public CoroutineClickListener(ads_mobile_sdk.ll0 scope) {
        this.scope = scope;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ads_mobile_sdk.ll0 scope = this.scope;
        // getClass() throws NullPointerException here if scope is null.
        scope.getClass();
        ads_mobile_sdk.sy3.a(scope.b, null, new ads_mobile_sdk.jn1(scope, null, 4), 3);
    }
}
