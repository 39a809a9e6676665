/*
 * A script function whose apply ignores both the context and the argument list. Mode 0 returns the
 * function object itself, and any other mode returns the number zero.
 */
package unnamed;

import java.util.List;

public final class ConstantValueFunction extends AbstractFunction {
    public final int mode;

    public ConstantValueFunction(String str, int i) {
        super(str);
        this.mode = i;
    }

    @Override
    public final ScriptValue apply(ScriptContext context, List list) {
        switch (this.mode) {
            case 0:
                return this;
            default:
                return new NumberValue(0.0d);
        }
    }
}
