/*
 * Supplies a value chosen by the constructor used. The no-argument form builds a new
 * ArcGaugeDrawable on each invoke, and the one-argument form ignores its argument and returns
 * Unit.
 */
package unnamed;

public final class Factory implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;

    public Factory() {
        this.kind = 0;
    }

    public Factory(Object context) {
        this.kind = 1;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            return new ArcGaugeDrawable();
        } else {
            return kotlin.Unit.INSTANCE;
        }
    }
}
