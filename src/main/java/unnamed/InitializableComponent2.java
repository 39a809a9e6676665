/*
 * Component with one-time setup: construction raises the host's component count. initialize runs
 * onInitialize once, then raises the host's initialized count.
 */
package unnamed;

public abstract class InitializableComponent2 extends ServiceComponent {
    public boolean initialized;

    public InitializableComponent2(ComponentHost componentHost) {
        super(componentHost);
        host.componentCount++;
    }

    public final void checkInitialized() {
        if (this.initialized) {
            return;
        }
        ActionBarHelper.illegalState("Not initialized");
    }

    public final void initialize() {
        if (this.initialized) {
            ActionBarHelper.illegalState("Can't initialize twice");
            return;
        }
        // The flag is set only after the hook returns, so a throwing hook leaves the component
        // uninitialized and the count unchanged.
        onInitialize();
        host.initializedCount++;
        this.initialized = true;
    }

    public abstract void onInitialize();
}
