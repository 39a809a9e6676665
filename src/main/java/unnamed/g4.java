/*
 * Abstract contract for turning an input into an Intent to launch, and the returned Intent plus
 * result code into an output. b can offer a result up front but returns null by default.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class g4<I, O> {
    public static final class a<T> {
        public final T a;

        public a(T value) {
            a = value;
        }
    }

    public abstract Intent a(Context context, I input);

    public a<O> b(Context context, I input) {
        return null;
    }

    public abstract Object c(Intent intent, int resultCode);
}
