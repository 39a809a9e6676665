/*
 * Provider that builds a new ActivityDependency around the stored BaseActivity on every get call.
 */
package unnamed;

public final class JsProviderFactory implements InstanceProvider {

    public final BaseActivity dependency;

    public JsProviderFactory(BaseActivity baseActivity) {
        this.dependency = baseActivity;
    }

    @Override
    public final Object get() {
        return new ActivityDependency(this.dependency);
    }
}
