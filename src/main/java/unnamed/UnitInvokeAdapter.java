/*
 * Runs the wrapped action, discards its result and always returns EmptyResult.INSTANCE instead.
 */
package unnamed;

public final class UnitInvokeAdapter implements Action2 {
    public final Action2 action;

    public UnitInvokeAdapter(Action2 action2) {
        this.action = action2;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return EmptyResult.INSTANCE;
    }
}
