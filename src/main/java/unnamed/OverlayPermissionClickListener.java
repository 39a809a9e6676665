package unnamed;

import android.content.DialogInterface;

import com.prilanix.batterymeter.ui.onboarding.permission.OverlayPermissionActivity;

public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    public final OverlayPermissionActivity activity;

    public OverlayPermissionClickListener(OverlayPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.openUpgrade();
    }
}
