/*
 * Runs the service side of measurement: it answers binds with a MeasurementBinder, runs start
 * commands on the MeasurementApp executor, and frees wake locks taken by AppMeasurementReceiver.
 * Each lifecycle callback first gets a lazily created MeasurementHelper, whose context feeds
 * MeasurementManager for logging and MeasurementApp for binding and execution. onStartCommand
 * passes a matching intent to a CommandTask together with the start id and logger. Through
 * ServiceCallbacks the helper, which receives this service, can stop the service for a start id or
 * free the lock whose id the receiver put in the intent; job-based starts are rejected.
 */
package com.google.android.gms.measurement;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.util.SparseArray;

import analytics.MeasurementApp;
import analytics.MeasurementBinder;
import analytics.MeasurementLogger;
import analytics.MeasurementManager;
import analytics.ServiceCallbacks;
import analytics.ServiceTask;

import service.MeasurementHelper;

import wakeful.WakefulReceiver;

import task.CommandTask;

public final class AppMeasurementService extends Service implements ServiceCallbacks {
    /**
     * Set by getMeasurementHelper; callbacks go through that getter because the field stays null
     * until first use.
     */
    public MeasurementHelper measurementHelper;
    /**
     * Packed text read by decode; each string is a contiguous slice with its own key, so offsets
     * in the calls below must stay in step with this table if it is edited.
     */
    private static short[] encodedStrings = {2334, 2367, 2416, 2353, 2355, 2340, 2361, 2342, 2357, 2416, 2343, 2353, 2363, 2357, 2416, 2364, 2367, 2355, 2363, 2416, 2361, 2356, 2416, 2419, 558, 545, 555, 573, 544, 550, 555, 567, 609, 556, 544, 545, 571, 554, 545, 571, 575, 558, 552, 554, 573, 609, 556, 544, 545, 571, 554, 545, 571, 609, 568, 558, 548, 554, 547, 544, 556, 548, 550, 555, 6396, 6346, 6336, 6350, 6349, 6366, 6343, 6377, 6361, 6340, 6346, 6351, 6344, 6346, 6360, 6367, 6393, 6350, 6344, 6350, 6338, 6365, 6277, -25974, -25973, -25945, -25972, -25973, -25983, -25915, -25978, -25980, -25975, -25975, -25984, -25983, -25915, -25966, -25972, -25967, -25971, -25915, -25973, -25968, -25975, -25975, -25915, -25972, -25973, -25967, -25984, -25973, -25967, -28638, -28626, -28628, -28561, -28634, -28626, -28626, -28634, -28627, -28636, -28561, -28640, -28625, -28635, -28621, -28626, -28632, -28635, -28561, -28634, -28628, -28622, -28561, -28628, -28636, -28640, -28622, -28620, -28621, -28636, -28628, -28636, -28625, -28619, -28561, -28654, -28651, -28672, -28653, -28651, -32703, -32704, -32660, -32697, -32704, -32694, -32754, -32676, -32693, -32691, -32693, -32697, -32680, -32693, -32694, -32754, -32677, -32704, -32699, -32704, -32703, -32679, -32704, -32754, -32689, -32691, -32678, -32697, -32703, -32704, 29487, 29452, 29440, 29442, 29455, 29507, 29474, 29459, 29459, 29486, 29446, 29442, 29456, 29462, 29457, 29446, 29454, 29446, 29453, 29463, 29488, 29446, 29457, 29461, 29450, 29440, 29446, 29507, 29450, 29456, 29507, 29456, 29463, 29442, 29457, 29463, 29450, 29453, 29444, 29507, 29462, 29459, -21655, -21686, -21690, -21692, -21687, -21755, -21660, -21675, -21675, -21656, -21696, -21692, -21674, -21680, -21673, -21696, -21688, -21696, -21685, -21679, -21642, -21696, -21673, -21677, -21684, -21690, -21696, -21755, -21684, -21674, -21755, -21674, -21683, -21680, -21679, -21679, -21684, -21685, -21694, -21755, -21695, -21686, -21678, -21685, -23162, -23161, -23109, -23156, -23157, -23168, -23161, -23155, -23095, -23158, -23160, -23163, -23163, -23156, -23155, -23095, -23138, -23168, -23139, -23167, -23095, -23161, -23140, -23163, -23163, -23095, -23168, -23161, -23139, -23156, -23161, -23139, -23161, -23162, -23110, -23155, -23158, -23167, -23162, -23156, -23096, -23157, -23159, -23164, -23164, -23155, -23156, -23098, -23096, -23159, -23157, -23140, -23167, -23161, -23162, -209, -226, -226, -221, -245, -241, -227, -229, -228, -245, -253, -245, -256, -230, -195, -245, -228, -232, -249, -243, -245, -178, -227, -230, -241, -228, -230, -245, -246, -178, -231, -249, -230, -250, -178, -256, -229, -254, -254, -178, -249, -256, -230, -245, -256, -230, -225, -196, -208, -206, -193, -141, -238, -221, -221, -226, -202, -206, -224, -218, -223, -202, -194, -202, -195, -217, -256, -202, -223, -219, -198, -208, -202, -141, -208, -206, -193, -193, -202, -201, -131, -141, -224, -217, -206, -223, -217, -230, -201, -129, -141, -206, -208, -217, -198, -196, -195, -8043, -8039, -8037, -7976, -8047, -8039, -8039, -8047, -8038, -8045, -7976, -8041, -8040, -8046, -8060, -8039, -8033, -8046, -7976, -8047, -8037, -8059, -7976, -8037, -8045, -8041, -8059, -8061, -8060, -8045, -8037, -8045, -8040, -8062, -7976, -8029, -8026, -8006, -8007, -8009, -8014, 7991, 7990, 7949, 7990, 7994, 7985, 7990, 7996, 8056, 7995, 7993, 7988, 7988, 7997, 7996, 8056, 7983, 7985, 7980, 7984, 8056, 7990, 7981, 7988, 7988, 8056, 7985, 7990, 7980, 7997, 7990, 7980, 849, 848, 875, 848, 860, 855, 848, 858, 798, 861, 863, 850, 850, 859, 858, 798, 856, 849, 844, 798, 855, 848, 842, 859, 848, 842, 784, 798, 863, 861, 842, 855, 849, 848};

    @Override // analytics.ServiceCallbacks
    public final void onStartJob(JobParameters jobParameters) {
        // Job-based starts are rejected outright; any call to onStartJob on this service throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * Creates the helper on first use with this service as its host, so all callbacks of one
     * service instance share a single helper.
     */
    public final MeasurementHelper getMeasurementHelper() {
        if (this.measurementHelper == null) {
            this.measurementHelper = new MeasurementHelper(this, 4);
        }
        return this.measurementHelper;
    }

    @Override // analytics.ServiceCallbacks
    public final boolean stopServiceResult(int i) {
        // stopSelfResult stops the service only if the given start id is the most recent one and
        // returns whether it did, so work finishing late cannot stop a newer start.
        return stopSelfResult(i);
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        MeasurementHelper measurementHelperGetMeasurementHelper = getMeasurementHelper();
        MeasurementBinder measurementBinder = null;
        // Binding without an intent is logged as an error and yields a null binder.
        if (intent == null) {
            MeasurementLogger measurementLogger = measurementHelperGetMeasurementHelper.getLogger();
            measurementLogger.errorLog.log(decode(87, 117, -25883));
        } else {
            String action = intent.getAction();
            // Only the expected action gets a binder backed by the MeasurementApp for the helper's
            // context; any other action is logged with its name and gets null, so the client
            // receives no interface.
            if (decode(117, 157, -28607).equals(action)) {
                measurementBinder = new MeasurementBinder(MeasurementApp.getInstance(measurementHelperGetMeasurementHelper.context));
            } else {
                MeasurementLogger measurementLogger = measurementHelperGetMeasurementHelper.getLogger();
                measurementLogger.warnLog.logWithArg(action, decode(157, 187, -32722));
            }
        }
        return measurementBinder;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        MeasurementHelper measurementHelperGetMeasurementHelper = getMeasurementHelper();
        // Creation only makes sure the shared manager is initialized and logs; no work is started
        // here.
        MeasurementManager measurementManager = MeasurementManager.getInstance(measurementHelperGetMeasurementHelper.context, null, null);
        MeasurementLogger measurementLogger = measurementManager.logger;
        MeasurementManager.ensureInitialized(measurementLogger);
        measurementLogger.infoLog.log(decode(187, 229, 29539));
    }

    @Override // android.app.Service
    public final void onDestroy() {
        MeasurementHelper measurementHelperGetMeasurementHelper = getMeasurementHelper();
        MeasurementManager measurementManager = MeasurementManager.getInstance(measurementHelperGetMeasurementHelper.context, null, null);
        MeasurementLogger measurementLogger = measurementManager.logger;
        MeasurementManager.ensureInitialized(measurementLogger);
        // Logs the shutdown through the same manager path as onCreate before handing over to
        // super.onDestroy.
        measurementLogger.infoLog.log(decode(229, 273, -21723));
        super.onDestroy();
    }

    @Override // android.app.Service
    public final void onRebind(Intent intent) {
        MeasurementHelper measurementHelperGetMeasurementHelper = getMeasurementHelper();
        // A rebind with no intent is logged as an error; otherwise the action is logged at info
        // level and nothing else happens.
        if (intent == null) {
            MeasurementLogger measurementLogger = measurementHelperGetMeasurementHelper.getLogger();
            measurementLogger.errorLog.log(decode(273, 305, -23063));
        } else {
            String action = intent.getAction();
            MeasurementLogger measurementLogger = measurementHelperGetMeasurementHelper.getLogger();
            measurementLogger.infoLog.logWithArg(action, decode(305, 328, -23064));
        }
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int i, int i2) {
        MeasurementHelper measurementHelperGetMeasurementHelper = getMeasurementHelper();
        MeasurementManager measurementManager = MeasurementManager.getInstance(measurementHelperGetMeasurementHelper.context, null, null);
        MeasurementLogger measurementLogger = measurementManager.logger;
        MeasurementManager.ensureInitialized(measurementLogger);
        if (intent == null) {
            measurementLogger.warnLog.log(decode(328, 374, -146));
        } else {
            String action = intent.getAction();
            // The start id i2 is boxed so it can be logged alongside the action.
            Integer numValueOf = Integer.valueOf(i2);
            measurementLogger.infoLog.logWithArgs(numValueOf, action, decode(374, 425, -173));
            // Only the matching action schedules work; the CommandTask receives the start id i2
            // and the intent, which may carry the wake-lock id the receiver added.
            if (decode(425, 466, -7946).equals(action)) {
                CommandTask commandTask = new CommandTask(measurementHelperGetMeasurementHelper, i2, measurementLogger, intent);
                MeasurementApp measurementApp = MeasurementApp.getInstance(measurementHelperGetMeasurementHelper.context);
                // The task runs on MeasurementApp's executor, wrapped in a ServiceTask, instead of
                // on the callback's thread.
                measurementApp.getExecutor().execute(new ServiceTask(measurementApp, commandTask));
            }
        }
        // 2 is Service.START_NOT_STICKY: if the process is killed, the system does not restart the
        // service until a new start intent arrives.
        return 2;
    }

    @Override // android.app.Service
    public final boolean onUnbind(Intent intent) {
        MeasurementHelper measurementHelperGetMeasurementHelper = getMeasurementHelper();
        if (intent == null) {
            MeasurementLogger measurementLogger = measurementHelperGetMeasurementHelper.getLogger();
            // An unbind with no intent is logged as an error; otherwise the action is logged at
            // info level.
            measurementLogger.errorLog.log(decode(466, 498, 8024));
        } else {
            String action = intent.getAction();
            MeasurementLogger measurementLogger = measurementHelperGetMeasurementHelper.getLogger();
            measurementLogger.infoLog.logWithArg(action, decode(498, 532, 830));
        }
        // Returning true asks the system to call onRebind rather than onBind when clients bind
        // again later.
        return true;
    }

    @Override // analytics.ServiceCallbacks
    public final void releaseWakeLock(Intent intent) {
        SparseArray<PowerManager.WakeLock> sparseArray = WakefulReceiver.activeLocks;
        String str = decode(0, 24, 2384);
        // 0, the default when the extra is missing, is treated as no lock to free.
        int intExtra = intent.getIntExtra(decode(24, 64, 591), 0);
        if (intExtra != 0) {
            SparseArray<PowerManager.WakeLock> sparseArray2 = WakefulReceiver.activeLocks;
            // Same monitor as the receiver's insert, so this lookup cannot interleave with storing
            // a lock.
            synchronized (sparseArray2) {
                PowerManager.WakeLock wakeLock = sparseArray2.get(intExtra);
                if (wakeLock != null) {
                    // Release, then remove, so the map never keeps a freed lock; a second call
                    // with the same id takes the warning branch.
                    wakeLock.release();
                    sparseArray2.remove(intExtra);
                } else {
                    // An unknown id, such as one already released, is only logged through Android
                    // Log under a decoded tag, with the id appended to the message.
                    Log.w(decode(64, 87, 6315), str + intExtra);
                }
            }
        }
    }

    // Decodes a slice of the encoded table by XOR-ing each value with the key.
    private static String decode(int start, int end, int key) {
        // Start is inclusive and end exclusive, so decode(0, 24, key) yields 24 chars; a slice
        // past the table end throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // Negative table values work too, since the XOR and the char cast keep only the low 16
            // bits.
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
