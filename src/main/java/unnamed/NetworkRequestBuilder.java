/*
 * Builds an Android NetworkRequest from caller-given capabilities and transport types. It adds
 * each requested capability, removes builder defaults the caller did not list, and adds every
 * transport. Capabilities the platform rejects are logged as warnings and skipped instead of
 * failing the whole request.
 */
package unnamed;

import android.net.NetworkRequest;
import android.util.Log;

import java.util.Objects;

public final class NetworkRequestBuilder
{
    public static NetworkRequestWrapper buildNetworkRequest(final int[] capabilities, final int[] transportTypes) {
        final NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // A capability that throws IllegalArgumentException is skipped, so one unsupported value
        // does not abort the build.
        for (final int capability : capabilities) {
            try {
                builder.addCapability(capability);
            }
            catch (IllegalArgumentException ex) {
                final Logger4 instance = Logger4.getInstance();
                final String tag = NetworkRequestWrapper.TAG;
                final String message = "Ignoring adding capability '" + capability + "'";
                // 5 is the warning level.
                if (((Logger4.LogcatLogger) instance).loggingLevel <= 5) {
                    Log.w(tag, message, ex);
                }
            }
        }
        // Three default capabilities are checked; each one absent from the caller's list is
        // removed, so the request keeps only the defaults the caller asked for.
        for (int i = 0; i < 3; ++i) {
            final int defaultCapability = DefaultCapabilities.VALUES[i];
            if (!SetFactory.contains(capabilities, defaultCapability)) {
                try {
                    builder.removeCapability(defaultCapability);
                }
                catch (IllegalArgumentException ex2) {
                    final Logger4 instance2 = Logger4.getInstance();
                    final String tag2 = NetworkRequestWrapper.TAG;
                    final String message2 = "Ignoring removing default capability '" + defaultCapability + "'";
                    if (((Logger4.LogcatLogger) instance2).loggingLevel <= 5) {
                        Log.w(tag2, message2, ex2);
                    }
                }
            }
        }
        // Unlike the capability steps, any exception from addTransportType reaches the caller.
        for (final int transportType : transportTypes) {
            builder.addTransportType(transportType);
        }
        final NetworkRequest build = builder.build();
        Objects.requireNonNull(build);
        return new NetworkRequestWrapper(build);
    }
}
