/*
 * Runnable that asks an f01 connection for an rh response about the app's package name and version
 * code, waiting up to 5 seconds. A usable response completes the SettableResult. A timeout, the
 * 32768 response or any Throwable leads to a retry, and after the third attempt the result is set
 * to null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.concurrent.TimeUnit;

public final class VersionCheckRetry implements Runnable {
    public final ads_mobile_sdk.i01 context;
    public final SettableResult callback;
    public final int attempt;
    public final long delayMs;

    public VersionCheckRetry(ads_mobile_sdk.i01 owner, SettableResult result, int attempt, long delayMs) {
        this.context = owner;
        this.callback = result;
        this.attempt = attempt;
        this.delayMs = delayMs;
    }

    @Override
    public final void run() {
        final SettableResult result = this.callback;
        final ads_mobile_sdk.i01 owner = this.context;
        final Context appContext = owner.a;
        try {
            final PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            final String packageName = appContext.getPackageName();
            final String versionCode = Integer.toString(packageInfo.versionCode);
            final ads_mobile_sdk.f01 connection = new ads_mobile_sdk.f01(appContext, packageName, versionCode);
            ads_mobile_sdk.rh response = null;
            try {
                // An interrupt is treated the same as a timeout, leaving response null.
                response = (ads_mobile_sdk.rh) connection.d.poll(5000L, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException ex) {}
            // A missing response is replaced by one built with value 32768, which the check below
            // treats as a failure.
            if (response == null) {
                ads_mobile_sdk.p5 fallback = ads_mobile_sdk.rh.D();
                fallback.c(32768L);
                response = (ads_mobile_sdk.rh) fallback.b();
            }
            // The result is completed unless B() is true and x() equals 32768.
            if (!response.B() || response.x() != 32768L) {
                result.set(response);
                return;
            }
        }
        catch (final Throwable t) {}
        // Any Throwable, for example from a failed package lookup, also falls through to the retry
        // logic.
        final int attempt = this.attempt;
        // Retry with a growing delay, up to three attempts
        if (attempt < 3) {
            final long doubled = 2L * delayMs;
            final long delay = (attempt == 1) ? 100L : doubled;
            final VersionCheckAttempt next = new VersionCheckAttempt(owner, result, attempt + 1, delay);
            // A delay of zero or less runs the next attempt immediately on this thread instead of
            // scheduling it.
            if (delay > 0L) {
                owner.g.a((Runnable) next, delay);
                return;
            }
            next.run();
        }
        else {
            result.set(null);
        }
    }
}
