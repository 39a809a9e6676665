/*
 * Runs one of three small tasks chosen by kind, using payload as that task's input. Kind 0 runs a
 * deferred Action2 now or queues it until AdsSdk is initialized. Kind 1 and any other kind return
 * a field read from a drawable payload. The payload's type must match the kind, or the cast in
 * invoke throws ClassCastException.
 */
package unnamed;

public final class Action implements Action2 {
    public final int kind;
    public final Object payload;

    public Action(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        int type = kind;
        Object params = payload;
        // Any kind other than 0 or 1 falls to the default branch, so kind 7 also reads
        // ArcGaugeDrawable.drawPaints.
        switch (type) {
            case 0: {
                Action2 action = (Action2) params;
                // When the SDK is not ready, the action goes to the back of AdsSdk.pendingActions
                // and AdsSdk.start() is called.
                if (AdsSdk.initialized) {
                    action.invoke();
                } else {
                    AdsSdk.pendingActions.addLast(action);
                    AdsSdk.start();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1:
                return ((AnimatedLoaderDrawable) params).textRenderer;
            default:
                return ((ArcGaugeDrawable) params).drawPaints;
        }
    }
}
