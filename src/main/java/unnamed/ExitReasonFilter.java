/*
 * Predicate over ApplicationExitInfo records that matches two cases: reason 3 with a description
 * containing OOM, or reason 2 with status SIGKILL.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.system.OsConstants;

import java.util.function.Predicate;

public final class ExitReasonFilter implements Predicate {
    @Override
    public final boolean test(Object object) {
        ApplicationExitInfo applicationExitInfo = (ApplicationExitInfo)object;
        // The description is checked for null before contains is called on it.
        boolean matches = applicationExitInfo.getReason() == 3 && applicationExitInfo.getDescription() != null && applicationExitInfo.getDescription().contains("OOM") || applicationExitInfo.getReason() == 2 && applicationExitInfo.getStatus() == OsConstants.SIGKILL;
        return matches;
    }
}
