/*
 * Static wrappers: one returns a JobScheduler scoped to the androidx.work.systemjobscheduler
 * namespace, the other adds one header to a UrlRequest builder.
 */
package unnamed;

import android.app.job.JobScheduler;
import android.net.http.UrlRequest;

public final class JobSchedulerHelper {

	public static JobScheduler namespacedScheduler(JobScheduler jobScheduler) {
		return jobScheduler.forNamespace("androidx.work.systemjobscheduler");
	}

	public static void addHeader(UrlRequest.Builder builder, String str, String str2) {
		builder.addHeader(str, str2);
	}
}
