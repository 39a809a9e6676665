package unnamed;

/**
 * Reads the store from the fragment on each invoke, not once.
 */
public final class ViewModelStoreGetter extends qz1 implements kg1 {
    public final OwnerGetter owner;

    public ViewModelStoreGetter(OwnerGetter owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        y74 store = this.owner.fragment.t();
        return store;
    }

}
