/*
 * Background job for power-related events. It chooses a branch from the action_type string in its
 * input. On a charger connect, it posts a low-priority notice that opens SplashActivity; a stored
 * preference controls whether the notice shows on the lock screen. A boot action starts
 * BatteryService or posts the restart notice, in the same way as the receiver. A package-replaced
 * action only restarts the service. Any other or missing action, power disconnected included,
 * skips the switch. Every path returns success, so WorkManager never retries the job.
 * getForegroundInfo provides the notice shown when expedited work has to run as a foreground
 * service.
 */
package com.prilanix.batterymeter.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.CoroutineWorker;
import androidx.work.ForegroundInfo;

import kotlin.coroutines.Continuation;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.ui.activities.SplashActivity;

import unnamed.BatteryPrefs;

public final class PowerConnectionWorker extends CoroutineWorker {
    /** Id of the "power connected" notice. */
    static final int POWER_NOTIFICATION_ID = 4535;

    public PowerConnectionWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public final Object doWork(Continuation<? super Result> $completion) {
        Data data = getInputData();
        // getString returns null when the key is absent, so input without action_type skips the
        // switch and the job ends with success.
        String action = data.getString("action_type");
        if (action != null) {
            switch (action) {
                case Intent.ACTION_POWER_CONNECTED:
                    // The charge notice has its own channel. IMPORTANCE_LOW shows it without a
                    // sound.
                    String channelId = "gsflgjkl43k5j34lk5j";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = new NotificationChannel(channelId, "Power connected notification", NotificationManager.IMPORTANCE_LOW);
                        notificationChannel.setDescription("This notification is shown when the device is connected to a charger");
                        NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }

                    Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    // The request code 4535 differs from the 0 used by the boot notice. Both
                    // intents point to SplashActivity with the same flags, so only the request
                    // code keeps the two PendingIntents apart. Without it, FLAG_CANCEL_CURRENT on
                    // one would cancel the other.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), POWER_NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
                    mBuilder.setSmallIcon(R.drawable.ic_mono_app_icon_24);
                    mBuilder.setContentText("Power connected, tap to see charging stats");
                    mBuilder.setPriority(Notification.PRIORITY_LOW);
                    // The preference defaults to true, which gives VISIBILITY_PUBLIC and shows the
                    // full notice on the lock screen. A stored false gives VISIBILITY_SECRET,
                    // which hides it there.
                    mBuilder.setVisibility(BatteryPrefs.prefs.getBoolean("n0t1fl0cksc4n", true) ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_SECRET);
                    mBuilder.setContentIntent(pendingIntent);

                    NotificationManagerCompat notifier = NotificationManagerCompat.from(getApplicationContext());
                    // The notice is posted unless the device runs Android 13 or later without the
                    // POST_NOTIFICATIONS permission.
                    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS)
                            != PackageManager.PERMISSION_GRANTED)) {
                        // The fixed id 4535 means each reconnect replaces the last charge notice
                        // instead of stacking a new one.
                        notifier.notify(POWER_NOTIFICATION_ID, mBuilder.build());
                    }
                    break;
                // This follows the receiver's boot handling, but it calls the Context start
                // methods directly instead of startBatteryService. Any exception from those calls
                // is therefore not caught in this method.
                case Intent.ACTION_BOOT_COMPLETED:
                    Intent startServiceIntent = new Intent(getApplicationContext(), BatteryService.class);
                    startServiceIntent.setAction("start_service");

                    if (BatteryPrefs.isNotificationEnabled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getApplicationContext().startForegroundService(startServiceIntent);
                        } else {
                            getApplicationContext().startService(startServiceIntent);
                        }
                    } else {
                        String channelIdB = "4h534kjl53k4j53lk";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel(channelIdB, "Boot completed notification", NotificationManager.IMPORTANCE_HIGH);
                            channel.setDescription("This notification is shown when the device is restarted");
                            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
                            notificationManager.createNotificationChannel(channel);
                        }

                        Intent notificationIntentB = new Intent(getApplicationContext(), SplashActivity.class);
                        notificationIntentB.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        PendingIntent pendingIntentB = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntentB, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        NotificationCompat.Builder mBuilderB = new NotificationCompat.Builder(getApplicationContext(), channelIdB);
                        mBuilderB.setSmallIcon(R.drawable.ic_mono_app_icon_24);
                        mBuilderB.setContentTitle(getApplicationContext().getString(R.string.device_restarted));
                        mBuilderB.setContentText(getApplicationContext().getString(R.string.tap_to_enable_ampereflow));
                        mBuilderB.setPriority(Notification.PRIORITY_HIGH);
                        mBuilderB.setContentIntent(pendingIntentB);

                        NotificationManagerCompat notifierB = NotificationManagerCompat.from(getApplicationContext());
                        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS)
                                != PackageManager.PERMISSION_GRANTED)) {
                            // Reusing the receiver's id 4534 makes this notice and the receiver's
                            // boot notice replace each other.
                            notifierB.notify(PowerConnectionReceiver.BOOT_NOTIFICATION_ID, mBuilderB.build());
                        }
                    }

                    break;
                // This matches ACTION_PACKAGE_REPLACED, which is a different action string from
                // the ACTION_MY_PACKAGE_REPLACED that the receiver handles.
                case Intent.ACTION_PACKAGE_REPLACED:
                        Log.d("MyTAG", "doWork: PACKAGE REPLACED");
                        Intent startServiceIntentB = new Intent(getApplicationContext(), BatteryService.class);
                        startServiceIntentB.setAction("start_service");

                        // When the preference is off, nothing is posted and the job just reports
                        // success.
                        if (BatteryPrefs.isNotificationEnabled()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                getApplicationContext().startForegroundService(startServiceIntentB);
                            } else {
                                getApplicationContext().startService(startServiceIntentB);
                            }
                        }
                    break;
            }
        }
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }

    // Notification for running this work in the foreground
    @Override
    public final Object getForegroundInfo(Continuation<? super ForegroundInfo> $completion) {
        // This channel is separate from the charge and boot channels, so users can mute the
        // foreground notice alone.
        String channelId = "skgjl6j45l6j5kj34hklejhfsdkj";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Power connection detection notification", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("This notification is shown when a power connection detection is in process");
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(getApplicationContext(), channelId);
        notificationCompat.setSmallIcon(R.drawable.ic_mono_app_icon_24);
        notificationCompat.setContentTitle("Detecting power connection");
        notificationCompat.setPriority(Notification.PRIORITY_LOW);
        // Id 653 differs from 4534 and 4535, so the foreground notice never replaces either user
        // notice. The last argument, 0, declares no foreground service type.
        return new ForegroundInfo(653, notificationCompat.build(), 0);
    }
}
