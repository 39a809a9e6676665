/*
 * Function0 that builds a new renderer on each invoke: a ProgressBarRenderer for kind 0 and a
 * LabelBarRenderer for any other kind.
 */
package unnamed;

public final class ComponentFactory implements kotlin.jvm.functions.Function0<Object> {

    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ProgressBarRenderer();
            default:
                return new LabelBarRenderer();
        }
    }
}
