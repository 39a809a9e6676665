/*
 * Passes the storage-not-low requirement through to a JobInfo.Builder.
 */
package unnamed;

import android.app.job.JobInfo;

public final class JobInfoCompat {
    public static void setStorageNotLowRequired(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }
}
