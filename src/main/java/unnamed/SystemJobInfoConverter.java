/*
 * Holds the component name of the system job service, built from the application context once at
 * construction.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobInfoConverter {
    public static final String TAG = Logger4.createTag("SystemJobInfoConverter");
    public final ComponentName jobServiceComponent;

    public SystemJobInfoConverter(Context context, SharedUtilities sharedUtilities) {
        // The application context is used so the stored component does not hold on to a
        // short-lived context such as an Activity.
        Context applicationContext = context.getApplicationContext();
        this.jobServiceComponent = new ComponentName(applicationContext, (Class<?>) SystemJobService.class);
    }
}
