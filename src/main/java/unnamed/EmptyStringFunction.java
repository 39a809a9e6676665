/*
 * Shared function that returns an empty string for any argument, after casting it to Context.
 */
package unnamed;

import android.content.Context;

public final class EmptyStringFunction implements ObjectFunction {
    public final static EmptyStringFunction INSTANCE = new EmptyStringFunction();

    @Override // unnamed.ObjectFunction
    public final Object apply(Object obj) {
        Context context = (Context) obj;
        ConfigValue value = ConfigHolder.value;
        return "";
    }
}
