/*
 * Event listener contract: implementers must supply handleEvent, while onEvent by default does
 * nothing and returns UnitValue.INSTANCE.
 */
package unnamed;

public interface TransactionListener extends Resolvable {
    default Object onEvent(ads_mobile_sdk.i11 event, EventScope scope, SuspendCallback continuation) {
        return UnitValue.INSTANCE;
    }

    Object handleEvent(ads_mobile_sdk.uh3 target, ads_mobile_sdk.l2 payload, EventScope scope, SuspendCallback continuation);
}
