/*
 * Returns the current process name through Application.getProcessName, which exists from API 28.
 */
package unnamed;

import android.app.Application;

public final class ProcessNames {
    public static String getProcessName() {
        return Application.getProcessName();
    }
}
