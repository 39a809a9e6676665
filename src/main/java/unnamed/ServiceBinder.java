/*
 * Binds the JavaScript sandbox service and completes a future through a ConnectionSetup built
 * around the completer. A shared static flag, sIsReadyToConnect, allows only one binding at a
 * time. The flag is restored whenever binding fails, and once binding starts, a cancellation
 * listener is registered on the completer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Executor;

public final class ServiceBinder implements CallbackToFutureAdapter.Resolver {
    public final Context context;
    public final Intent serviceIntent;

    public ServiceBinder(Context context, Intent intent) {
        this.context = context;
        this.serviceIntent = intent;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        JavaScriptSandbox.ConnectionSetup connection = new JavaScriptSandbox.ConnectionSetup(this.context, completer);
        // Atomically claims the single connection slot; a second caller fails its future without
        // attempting a bind.
        if (!JavaScriptSandbox.sIsReadyToConnect.compareAndSet(true, false)) {
            completer.setException(new IllegalStateException("Binding to already bound service"));
            return "JavaScriptSandbox Future";
        }
        try {
            // BIND_AUTO_CREATE | BIND_EXTERNAL_SERVICE
            if (this.context.bindService(this.serviceIntent, connection, -2147483647)) {
                Executor executor = ContextExecutors.forContext(this.context);
                // If the future is cancelled, a ContextRunnable of kind 2 holding this connection
                // runs on the context's executor.
                completer.addCancellationListener(new ContextRunnable(this.context, 2, connection), executor);
            } else {
                // Android expects unbindService even when bindService returns false; the flag is
                // then reset so a later attempt can bind.
                this.context.unbindService(connection);
                JavaScriptSandbox.sIsReadyToConnect.set(true);
                completer.setException(new RuntimeException("bindService() returned false ".concat(String.valueOf(this.serviceIntent))));
            }
        } catch (SecurityException e) {
            this.context.unbindService(connection);
            JavaScriptSandbox.sIsReadyToConnect.set(true);
            completer.setException(e);
        }
        return "JavaScriptSandbox Future";
    }
}
