/*
 * Runs as a coroutine body that sets up battery quirk handling for one device. It first asks the
 * backend for a stored profile for the device id; if one comes back, the profile is applied and
 * QuirkProfileApi.updateDeviceType is called when its tablet flag is null. Without a profile, it
 * checks the local quirk preferences for a finished detection. Only if none is recorded does it
 * launch a detection loop on the IO dispatcher, keeping that Job in RemoteProfileApplier.store.
 * Exceptions thrown in this body are logged and swallowed, so it returns Unit.
 */
package com.prilanix.batterymeter.utils.battery;

import android.content.SharedPreferences;
import android.util.Log;

import com.prilanix.batterymeter.MyApplication;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.BatteryQuirkStorage;
import unnamed.QuirkDetectionLoop;

@DebugMetadata(c = "com.prilanix.batterymeter.utils.battery.BatteryCorrector$init$profileWork$1", f = "BatteryCorrector.kt", l = {}, m = "invokeSuspend", v = 2)
public final class ProfileInitCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MyApplication application;
    public final String deviceId;
    // The arity 2 given to SuspendLambda matches the (scope, continuation) pair of Function2.
    public ProfileInitCoroutine(final MyApplication application, final String str,  Continuation continuation) {
        super(2, continuation);
        this.application = application;
        this.deviceId = str;
    }

    // Builds a fresh instance bound to the given completion, carrying over the application and
    // device id; the value argument is ignored.
    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new ProfileInitCoroutine(application, deviceId, (Continuation) completion);
    }

    // Each invocation creates a new instance through create and runs its body with Unit as the
    // resumed result.
    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ProfileInitCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result, before any work starts.
        ResultKt.throwOnFailure(obj);
        try {
            Log.d("BatteryQuirkDetector", "Step 1: Checking backend for known device profile...");
            QuirkProfileApi.RemoteProfile remoteProfile = RemoteProfileApplier.fetchProfile(application, deviceId);
            if (remoteProfile != null) {
                Log.i("BatteryQuirkDetector", "✅ Backend profile FOUND! Applying remote profile...");
                RemoteProfileApplier.applyProfile(remoteProfile);
                if (remoteProfile.isTablet == null) {
                    Log.i("BatteryQuirkDetector", "Backend missing device type info, backfilling...");
                    QuirkProfileApi.updateDeviceType(application);
                }
                Log.i("BatteryQuirkDetector", "🎉 Initialization complete (from backend)");
            } else {
                Log.d("BatteryQuirkDetector", "❌ No backend profile found (or rate limited)");
                BatteryQuirkStorage.ensurePrefs(application);
                SharedPreferences sharedPreferences = BatteryQuirkStorage.prefs;
                // A null prefs object counts as detection not complete, so local detection starts.
                if (sharedPreferences == null ? false : sharedPreferences.getBoolean("detection_complete_v2", false)) {
                    Log.d("BatteryQuirkDetector", "✅ Local detection already complete, using cached settings");
                    Log.i("BatteryQuirkDetector", "🎉 Initialization complete (from local cache)");
                } else {
                    Log.d("BatteryQuirkDetector", "Step 2: Starting local detection...");
                    Log.i("BatteryQuirkDetector", "🔬 Starting local detection...");
                    Log.i("BatteryQuirkDetector", "   Sample collection interval: " + 1000L + "ms");
                    // The detection runs in its own new scope, so this body returns without
                    // waiting for it, and failures inside it are not caught by the surrounding
                    // try.
                    RemoteProfileApplier.store = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (Function2<CoroutineScope, Continuation<? super Unit>, Object>) (scope, cont) -> new QuirkDetectionLoop(application).runDetection(scope, cont));
                }
            }
        } catch (Exception e) {
            Log.e("BatteryQuirkDetector", "❌ Initialization error: " + e.getMessage(), e);
            Log.w("BatteryQuirkDetector", "Using defaults from PreferenceUtil");
        }
        return Unit.INSTANCE;
    }
}
