/*
 * Transform that maps a Context to a process name, computed once through ProcessUtils and shared
 * in ProcessNameCache. Only the first caller that finds the cache empty computes the name, under
 * the class lock, and later calls read the cached value.
 */
package unnamed;

import android.content.Context;

public final class AppInstanceIdFactory implements Transform {
    public static final AppInstanceIdFactory INSTANCE = new AppInstanceIdFactory();

    @Override
    public final Object apply(Object obj) {
        Context context = (Context) obj;
        String str = ProcessNameCache.processName;
        if (str == null) {
            synchronized (ProcessNameCache.class) {
                str = ProcessNameCache.processName;
                // Re-checked under the lock so two threads that both saw null do not both compute
                // it; a null result is not cached and is retried on the next call.
                if (str == null) {
                    str = ProcessUtils.getProcessName(context, "com.google.android.gms.measurement");
                    ProcessNameCache.processName = str;
                }
            }
            return str;
        }
        return str;
    }
}
