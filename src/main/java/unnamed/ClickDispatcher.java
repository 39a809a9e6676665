/*
 * One click listener serves three different receivers: kind picks the action and receiver holds
 * the object it acts on. The receiver must be the type that kind expects, or the cast fails.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prilanix.batterymeter.ui.activities.PermissionTutorialActivity;
import com.prilanix.batterymeter.ui.upgrade.UpgradeActivity;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object receiver;

    public ClickDispatcher(int kind, Object receiver) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 runs the header view holder's callback.
            case 0:
                ((GaugeHeaderViewHolder) this.receiver).callback.invoke();
                break;
            case 1:
                PermissionTutorialActivity permissionTutorialActivity = (PermissionTutorialActivity) this.receiver;
                PermissionTutorials.TutorialType tutorialType = permissionTutorialActivity.tutorialType;
                // An unset tutorialType throws through the Kotlin lateinit check before any intent
                // is built.
                if (tutorialType == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedProperty("tutorialType");
                    throw null;
                }
                int ordinal = tutorialType.ordinal();
                Intent intent;
                // Ordinal 0 opens the overlay-permission settings screen and ordinal 1 opens the
                // app-details screen, both for this package; any other ordinal throws
                // NoWhenBranchMatchedException.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:".concat(permissionTutorialActivity.getPackageName())));
                } else {
                    intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:".concat(permissionTutorialActivity.getPackageName())));
                }
                intent.setFlags(268435456);
                permissionTutorialActivity.startActivity(intent);
                break;
            // Every kind other than 0 and 1 selects the yearly product on the upgrade screen.
            default:
                UpgradeActivity upgradeActivity = (UpgradeActivity) this.receiver;
                int resultNone = UpgradeActivity.RESULT_NONE;
                upgradeActivity.selectProduct("product_yearly");
                break;
        }
    }
}
