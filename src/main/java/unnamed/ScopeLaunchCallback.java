/*
 * On each event, calls sy3.a with the owner's c field, a new fl0 built from the owner, and 3.
 */
package unnamed;

public final class ScopeLaunchCallback implements SimpleCallback {
    public final ads_mobile_sdk.yg2 owner;

    public ScopeLaunchCallback(ads_mobile_sdk.yg2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent() {
        ads_mobile_sdk.yg2 owner = this.owner;
        ads_mobile_sdk.sy3.a(owner.c, null, new ads_mobile_sdk.fl0(owner, null, 2), 3);
    }
}
