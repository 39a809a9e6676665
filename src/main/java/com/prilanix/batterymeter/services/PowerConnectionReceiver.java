/*
 * Reacts to system broadcasts. After a boot or an app update, it starts BatteryService when the
 * notification preference is on. After a boot with that preference off, it instead posts a
 * high-priority notice that opens SplashActivity. Charger connect and disconnect events are not
 * handled here. They are passed on to PowerConnectionWorker as a one-time expedited WorkManager
 * job, with the broadcast action stored under action_type, so the follow-up runs outside the
 * receiver's short onReceive window. The boot notice uses the same id and channel as the worker's
 * own boot notice, so the two replace each other instead of stacking.
 */
package com.prilanix.batterymeter.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.SplashActivity;

import java.util.LinkedHashMap;

import unnamed.BatteryPrefs;

public final class PowerConnectionReceiver extends BroadcastReceiver {
    /** Id of the "device restarted, tap to enable" notice; the worker posts its boot notice under the same id. */
    static final int BOOT_NOTIFICATION_ID = 4534;

    /**
     * The "start_service" action marks this as a start request for the service. From Android O, a
     * background start must go through startForegroundService. Any exception thrown by the start
     * call is printed and dropped, so the broadcast never crashes on it.
     */
    public static void startBatteryService(Context context) {
        Intent startServiceIntent = new Intent(context, BatteryService.class);
        startServiceIntent.setAction("start_service");

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, startServiceIntent);
            } else {
                context.startService(startServiceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The return is needed because a switch on a null String throws a NullPointerException.
        if (intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case Intent.ACTION_BOOT_COMPLETED:
                if (BatteryPrefs.isNotificationEnabled()) {
                    startBatteryService(context);
                } else {
                    // The worker's boot notice uses this same channel id.
                    String channelId = "4h534kjl53k4j53lk";
                    // Notification channels exist only from Android O on. Creating a channel that
                    // already exists only updates its name and description.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(channelId, "Boot completed notification", NotificationManager.IMPORTANCE_HIGH);
                        channel.setDescription("This notification is shown when the device is restarted");
                        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                        notificationManager.createNotificationChannel(channel);
                    }

                    Intent notificationIntent = new Intent(context, SplashActivity.class);
                    // NEW_TASK is needed to start an activity from a receiver's context.
                    // CLEAR_TASK discards any existing task, so the tap always opens a fresh
                    // SplashActivity.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0
                    // for this intent. FLAG_IMMUTABLE is required for PendingIntents from Android
                    // 12 on.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
                    mBuilder.setSmallIcon(R.drawable.ic_mono_app_icon_24);
                    mBuilder.setContentTitle(context.getString(R.string.device_restarted));
                    mBuilder.setContentText(context.getString(R.string.tap_to_enable_ampereflow));
                    mBuilder.setPriority(Notification.PRIORITY_HIGH);
                    mBuilder.setContentIntent(pendingIntent);

                    NotificationManagerCompat notifier = NotificationManagerCompat.from(context);
                    // On Android 13 and later, without the POST_NOTIFICATIONS permission the
                    // notice is silently skipped. Earlier versions need no runtime permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Using the fixed id means a later boot replaces the previous notice instead
                    // of adding another one.
                    notifier.notify(BOOT_NOTIFICATION_ID, mBuilder.build());

                }
                break;

            case Intent.ACTION_POWER_CONNECTED:
            case Intent.ACTION_POWER_DISCONNECTED:
                WorkManager workManager = WorkManager.getInstance(context.getApplicationContext());

                // The worker reads this value back with getString("action_type") to choose its
                // branch.
                LinkedHashMap<String, Object> inputValues = new LinkedHashMap<>();
                inputValues.put("action_type", intent.getAction() == null ? "" : intent.getAction());
                // build() serializes the data once to check its size.
                Data inputData = new Data.Builder().putAll(inputValues).build();

                OneTimeWorkRequest.Builder myWorkBuilder = new OneTimeWorkRequest.Builder(PowerConnectionWorker.class);
                myWorkBuilder.setInputData(inputData);
                // If the app's expedited quota is used up, the request still runs, but as ordinary
                // queued work instead of being rejected.
                myWorkBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);

                OneTimeWorkRequest myWork = myWorkBuilder.build();
                // Plain enqueue rather than unique work: every broadcast adds its own request. For
                // example, plugging in and out twice queues four jobs.
                workManager.enqueue(myWork);
                break;

            // After an app update, only the service is restarted. No notice is posted when the
            // preference is off.
            case Intent.ACTION_MY_PACKAGE_REPLACED:
                if (BatteryPrefs.isNotificationEnabled()) {
                    startBatteryService(context);
                }
                break;
            default:
                break;
        }
    }



}
