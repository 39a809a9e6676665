package com.prilanix.batterymeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.prilanix.batterymeter.database.AppDatabase;
import com.prilanix.batterymeter.services.BatteryService;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.JobKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.BatteryPrefs;

/** What the Android host does for the app and Robolectric leaves to the test. */
public final class TestHost {
    private TestHost() {
    }

    /** The services the tests built; their sampling loops would outlive the test that made them. */
    private static final List<BatteryService> services = new ArrayList<>();

    /**
     * Preferences live in a static field that outlives one test's Application: open this test's
     * own, as a fresh process would.
     */
    public static void freshPreferences() {
        // Nor does a fresh process run the previous test's services: their coroutines end.
        for (BatteryService service : services) {
            JobKt.cancel(LifecycleOwnerKt.getLifecycleScope(service).getCoroutineContext(), null);
        }
        services.clear();
        BatteryPrefs.prefs = null;
        BatteryPrefs.initialize(RuntimeEnvironment.getApplication());
    }

    /** bindService(BatteryService) is answered by a created BatteryService and its own binder. */
    public static BatteryService bindBatteryService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BatteryService.class);
        BatteryService service = Robolectric.buildService(BatteryService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BatteryService.class), service.onBind(intent));
        return track(service);
    }

    /** A service the test built, ended before the next test opens its preferences. */
    public static BatteryService track(BatteryService service) {
        services.add(service);
        return service;
    }

    /** The database is held in a static field that outlives one test: close it and let the next open its own. */
    public static void closeDatabase() {
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
    }
}
