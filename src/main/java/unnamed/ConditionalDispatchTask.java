/*
 * Runnable that first makes sure the handler's service is initialized, then either removes or
 * saves the conditional property for the given app metadata.
 */
package unnamed;

public final class ConditionalDispatchTask implements Runnable {

    public final ConditionalProperty state;
    public final AppMetadata request;
    public final ServiceHandler handler;

    public ConditionalDispatchTask(ServiceHandler handler, ConditionalProperty state, AppMetadata request) {
        this.state = state;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.service.ensureInitialized();
        
        // A null user-property value selects removal; any non-null value is saved.
        if (this.state.userProperty.getValue() == null) {
            this.handler.service.removeConditionalProperty(this.state, this.request);
        } else {
            this.handler.service.saveConditionalProperty(this.state, this.request);
        }
    }
}
