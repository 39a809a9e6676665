/*
 * Handles a dialog click by comparing the clicked position with five option positions and, on a
 * match, passing a new task object built from the menu to ads_mobile_sdk.sy3.a along with the
 * menu's field b. The first, fourth and fifth positions are fixed at construction, while the
 * second and third are read from IntHolders at click time, so they may change after the listener
 * is made.
 */
package unnamed;

import android.content.DialogInterface;

public final class DebugMenuClickListener implements DialogInterface.OnClickListener {
    public final int firstOption;
    public final ads_mobile_sdk.ll0 menu;
    public final IntHolder secondOption;
    public final IntHolder thirdOption;
    public final int fourthOption;
    public final int fifthOption;

    public DebugMenuClickListener(int firstOption, ads_mobile_sdk.ll0 menu, IntHolder secondOption, IntHolder thirdOption, int fourthOption, int fifthOption) {
        this.firstOption = firstOption;
        this.menu = menu;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
        this.fifthOption = fifthOption;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        final ads_mobile_sdk.ll0 menu = this.menu;
        TaskScope scope = menu.b;
        final IntHolder second = secondOption;
        final IntHolder third = thirdOption;
        // Checks run in order and the first match wins, so if two options share a position only
        // the earlier one fires.
        if (which == firstOption) {
            ads_mobile_sdk.sy3.a(scope, null, new ads_mobile_sdk.b20(menu, null, 1), 3);
        } else if (which == second.value) {
            ads_mobile_sdk.sy3.a(scope, null, new ads_mobile_sdk.dl0(menu, null, 0), 3);
        } else if (which == third.value) {
            ads_mobile_sdk.sy3.a(scope, null, new ads_mobile_sdk.el0(menu, null, 0), 3);
        } else if (which == fourthOption) {
            ads_mobile_sdk.sy3.a(scope, null, new ads_mobile_sdk.fl0(menu, null, 0), 3);
        } else if (which == fifthOption) {
            ads_mobile_sdk.sy3.a(scope, null, new ads_mobile_sdk.gl0(menu, null, 0), 3);
        } else {
            SdkLogger logger = ads_mobile_sdk.f11.a;
            ads_mobile_sdk.f11.c("Unsupported debug menu option: " + which, null);
            menu.k.set(false);
        }
    }
}
