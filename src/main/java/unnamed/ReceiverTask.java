package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * A graph widget's refresh on the widgets' executor; the broadcast's PendingResult is finished
 * when the widgets are drawn, even if drawing failed.
 */
public final class ReceiverTask implements Runnable {
    public final BatteryWidgetProvider2 provider;
    public final Context context;
    public final BroadcastReceiver.PendingResult pendingResult;
    public final int kind;

    public ReceiverTask(BatteryWidgetProvider2 provider, Context context, BroadcastReceiver.PendingResult pendingResult, int kind) {
        this.provider = provider;
        this.context = context;
        this.pendingResult = pendingResult;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            provider.updateWidgets(context);
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if (pendingResult != null) {
                pendingResult.finish();
            }
        }
    }
}
