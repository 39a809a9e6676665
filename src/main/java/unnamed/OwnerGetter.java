/*
 * Zero-argument Kotlin function that returns the AppUsageFragment it holds. In AppUsageFragment it
 * is wrapped by ViewModelStoreGetter when the view model lazy is created.
 */
package unnamed;

public final class OwnerGetter extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    public final AppUsageFragment fragment;

    public OwnerGetter(AppUsageFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }

}
