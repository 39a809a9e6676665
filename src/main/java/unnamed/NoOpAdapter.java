/*
 * Component that passes its host to InitializableComponent2 and does nothing when initialized.
 */
package unnamed;

public final class NoOpAdapter extends InitializableComponent2 {
    public NoOpAdapter(ComponentHost host) {
        super(host);
    }

    @Override
    public final void onInitialize() {
    }
}
