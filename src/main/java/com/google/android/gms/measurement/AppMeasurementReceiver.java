/*
 * Receives broadcasts for the measurement component and, for one specific action, hands the work
 * to a service while keeping the device awake. onReceive logs each intent's action. On the
 * matching action it builds an explicit service intent, tags it with a fresh id from the shared
 * WakefulReceiver counter and, if the service starts, stores a timed partial wake lock in
 * WakefulReceiver.activeLocks under that id. AppMeasurementService.releaseWakeLock later reads the
 * id back from an intent extra and frees the lock from the same map, so the extra name written
 * here must match the one read there.
 */
package com.google.android.gms.measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

import analytics.MeasurementLogger;
import analytics.MeasurementManager;
import analytics.MeasurementReceiverHost;

import wakeful.WakefulReceiver;

import receiver.ReceiverHelper;

public final class AppMeasurementReceiver extends WakefulReceiver implements MeasurementReceiverHost {
    /**
     * Created lazily on the first onReceive rather than in a constructor, then kept for later
     * broadcasts to this instance.
     */
    public ReceiverHelper helper;
    /**
     * Packed text read by decode; each string is a contiguous slice with its own key, so the
     * offsets passed to decode must stay in step with this table if it is edited.
     */
    private static short[] encodedStrings = {30903, 30848, 30854, 30848, 30860, 30867, 30848, 30871, 30917, 30854, 30852, 30857, 30857, 30848, 30849, 30917, 30866, 30860, 30865, 30861, 30917, 30859, 30864, 30857, 30857, 30917, 30860, 30859, 30865, 30848, 30859, 30865, 29961, 29994, 29990, 29988, 29993, 30053, 30007, 29984, 29990, 29984, 29996, 30003, 29984, 30007, 30053, 29986, 29994, 30001, 29484, 29472, 29474, 29537, 29480, 29472, 29472, 29480, 29475, 29482, 29537, 29486, 29473, 29483, 29501, 29472, 29478, 29483, 29537, 29480, 29474, 29500, 29537, 29474, 29482, 29486, 29500, 29498, 29501, 29482, 29474, 29482, 29473, 29499, 29537, 29466, 29471, 29443, 29440, 29454, 29451, 29332, 29336, 29338, 29401, 29328, 29336, 29336, 29328, 29339, 29330, 29401, 29334, 29337, 29331, 29317, 29336, 29342, 29331, 29401, 29328, 29338, 29316, 29401, 29338, 29330, 29334, 29316, 29314, 29317, 29330, 29338, 29330, 29337, 29315, 29401, 29366, 29319, 29319, 29370, 29330, 29334, 29316, 29314, 29317, 29330, 29338, 29330, 29337, 29315, 29348, 29330, 29317, 29313, 29342, 29332, 29330, 27917, 27905, 27907, 27968, 27913, 27905, 27905, 27913, 27906, 27915, 27968, 27919, 27904, 27914, 27932, 27905, 27911, 27914, 27968, 27913, 27907, 27933, 27968, 27907, 27915, 27919, 27933, 27931, 27932, 27915, 27907, 27915, 27904, 27930, 27968, 27963, 27966, 27938, 27937, 27951, 27946, 30404, 30435, 30454, 30437, 30435, 30462, 30457, 30448, 30391, 30432, 30454, 30460, 30450, 30449, 30434, 30459, 30391, 30462, 30457, 30435, 30450, 30457, 30435, 30393, 30157, 30146, 30152, 30174, 30147, 30149, 30152, 30164, 30082, 30159, 30147, 30174, 30153, 30102, 30171, 30157, 30151, 30153, 30102, 31492, 31499, 31489, 31511, 31498, 31500, 31489, 31517, 31563, 31494, 31498, 31499, 31505, 31488, 31499, 31505, 31509, 31492, 31490, 31488, 31511, 31563, 31494, 31498, 31499, 31505, 31488, 31499, 31505, 31563, 31506, 31492, 31502, 31488, 31497, 31498, 31494, 31502, 31500, 31489, 28357, 28378, 28354, 28368, 28359, 26133, 26137, 26139, 26200, 26135, 26136, 26130, 26116, 26137, 26143, 26130, 26200, 26112, 26131, 26136, 26130, 26143, 26136, 26129, 26200, 26175, 26168, 26149, 26146, 26167, 26170, 26170, 26153, 26148, 26163, 26160, 26163, 26148, 26148, 26163, 26148, 21081, 21118, 21091, 21092, 21105, 21116, 21116, 21040, 21058, 21109, 21110, 21109, 21090, 21090, 21109, 21090, 21040, 21074, 21090, 21119, 21105, 21108, 21107, 21105, 21091, 21092, 21091, 21040, 21105, 21090, 21109, 21040, 21108, 21109, 21088, 21090, 21109, 21107, 21105, 21092, 21109, 21108};

    @Override // wakeful.WakefulReceiver
    public final void onReceive(Context context, Intent intent) {
        if (helper == null) {
            helper = new ReceiverHelper(this);
        }
        // Uses the shared MeasurementManager for this context and makes sure it is initialized
        // before any logger call below.
        MeasurementLogger measurementLogger = MeasurementManager.getInstance(context, null, null).logger;
        MeasurementManager.ensureInitialized(measurementLogger);
        // A null intent is only warned about; nothing is started and no wake lock is taken.
        if (intent == null) {
            measurementLogger.warnLog.log(decode(0, 32, 30949));
        } else {
            String action = intent.getAction();
            measurementLogger.infoLog.logWithArg(action, decode(32, 50, 30021));
            // Only this action triggers the service start; calling equals on the constant keeps a
            // null action from throwing.
            if (decode(50, 91, 29519).equals(action)) {
                // Explicit intent naming the service class, so it reaches that component directly.
                Intent serviceIntent = new Intent().setClassName(context, decode(91, 147, 29431));
                serviceIntent.setAction(decode(147, 188, 28014));
                measurementLogger.infoLog.log(decode(188, 212, 30359));
                String tagPrefix = decode(212, 231, 30124);
                SparseArray<PowerManager.WakeLock> activeLocks = WakefulReceiver.activeLocks;
                // The id allocation, service start and map insert all happen under the map's
                // monitor, so a releaseWakeLock for this id running on another thread blocks until
                // the lock has been stored.
                synchronized (activeLocks) {
                    // The id handed out is the counter value before the increment; at
                    // Integer.MAX_VALUE the sum overflows to Integer.MIN_VALUE, the counter is
                    // reset to 1, and this call still uses MAX_VALUE.
                    int lockId = WakefulReceiver.lockCounter;
                    // Lock ids stay positive when the counter wraps around.
                    if ((WakefulReceiver.lockCounter = lockId + 1) <= 0) {
                        WakefulReceiver.lockCounter = 1;
                    }
                    serviceIntent.putExtra(decode(231, 271, 31589), lockId);
                    // startService returns null when the service cannot be found; then no wake
                    // lock is created and the id is skipped.
                    ComponentName componentName = context.startService(serviceIntent);
                    if (componentName != null) {
                        // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running;
                        // the tag joins the decoded prefix with the service's short component
                        // name.
                        PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(decode(271, 276, 28341)))
                                .newWakeLock(1, tagPrefix + componentName.flattenToShortString());
                        // Not reference-counted, so a single release call frees it however often
                        // it was acquired.
                        wakeLock.setReferenceCounted(false);
                        // The 60000 ms timeout frees the lock after one minute even if the service
                        // never releases it.
                        wakeLock.acquire(60000L);
                        activeLocks.put(lockId, wakeLock);
                    }
                }
            } else if (decode(276, 312, 26230).equals(action)) {
                // The second recognised action only produces a warning; any other action is logged
                // above and then ignored.
                measurementLogger.warnLog.log(decode(312, 354, 21008));
            }
        }
    }

    // Decodes a slice of the encoded table by XOR-ing each value with the key.
    private static String decode(int start, int end, int key) {
        // Start is inclusive and end exclusive, so decode(0, 32, key) yields 32 chars; a slice
        // past the table end throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // The XOR result is narrowed to char, keeping its low 16 bits.
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
