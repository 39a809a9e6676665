/*
 * Zero-argument Kotlin function that returns the ViewModelStore of the fragment held by its
 * OwnerGetter. It reads the owner's fragment field directly rather than calling invoke().
 */
package unnamed;

public final class ViewModelStoreGetter extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public final OwnerGetter owner;

    public ViewModelStoreGetter(OwnerGetter owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        androidx.lifecycle.ViewModelStore store = this.owner.fragment.getViewModelStore();
        return store;
    }

}
