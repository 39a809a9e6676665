/*
 * Carries per-activity session state across activity recreation by writing it into the
 * saved-instance bundle and reading it back when the activity is created.
 * onActivitySaveInstanceState copies the state stored for an activity into a nested bundle under
 * "hsdp_session_state". onActivityCreated rebuilds state from that bundle, looks up the listener
 * by the saved session_id and stores the state for the new activity. onActivityDestroyed drops the
 * activity's state and its registered ComponentCallbacks, but drops the listener entry only when
 * the activity is not changing configuration, so the recreated activity can still find it. The
 * other lifecycle callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HsdpLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final com.google.android.play.core.hsdp.service.i service;

    public HsdpLifecycleCallbacks(com.google.android.play.core.hsdp.service.i owner) {
        this.service = owner;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Nothing is restored when the bundle is null or carries no nested state bundle.
        if (bundle != null) {
            Bundle bundle2 = bundle.getBundle("hsdp_session_state");
            if (bundle2 != null) {
                Log.i("HsdpLifecycleManager", "Restoring HSDP session state from bundle for ".concat(activity.getClass().getName()));
                com.google.android.play.core.hsdp.service.i owner = this.service;
                // The lookup uses the raw saved id, which is null if none was saved, before the id
                // is defaulted below.
                com.google.android.play.core.hsdp.service.a.a_2 listener = (com.google.android.play.core.hsdp.service.a.a_2) owner.b.get(bundle2.getString("session_id"));
                String string = bundle2.getString("session_id");
                // Missing string values are replaced with empty strings, and a missing timestamp
                // defaults to 0.
                String str = string == null ? "" : string;
                String string2 = bundle2.getString("target_package");
                String str2 = string2 == null ? "" : string2;
                String string3 = bundle2.getString("referrer");
                String str3 = string3 == null ? "" : string3;
                boolean z = bundle2.getBoolean("auto_trigger");
                long j = bundle2.getLong("request_timestamp_ms", 0L);
                // getInt returns 0 when no size was saved.
                int i = bundle2.getInt("last_width");
                int i2 = bundle2.getInt("last_height");
                // Null when no config bytes were saved, because onActivitySaveInstanceState writes
                // this key only for non-null bytes.
                byte[] byteArray = bundle2.getByteArray("config_proto_bytes");
                BaseBundle bundle3 = bundle2.getBundle("extra_query_params");
                HashMap map = null;
                // The extra parameters stay null unless they were saved, and null values inside
                // them become empty strings.
                if (bundle3 != null) {
                    map = new HashMap<>();
                    for (String str4 : bundle3.keySet()) {
                        String string4 = bundle3.getString(str4);
                        map.put(str4, string4 == null ? "" : string4);
                    }
                }
                com.google.android.play.core.hsdp.service.h state = new com.google.android.play.core.hsdp.service.h(str2, str3, listener, map, z, j, i, i2, byteArray, str);
                state.i = true;
                owner.a.put(activity, state);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        com.google.android.play.core.hsdp.service.i owner = this.service;
        com.google.android.play.core.hsdp.service.h state = (com.google.android.play.core.hsdp.service.h) owner.a.remove(activity);
        if (state != null) {
            // On a configuration change, the listener entry is kept so that onActivityCreated for
            // the recreated activity can look it up again by session id.
            if (activity.isChangingConfigurations()) {
                Log.i("HsdpLifecycleManager", "Activity is destroying due to config change, keeping listener.");
            } else {
                Log.i("HsdpLifecycleManager", "Activity is destroying permanently, removing listener.");
                // Removes the listener entry keyed by the same field that
                // onActivitySaveInstanceState writes as session_id.
                owner.b.remove(state.a);
            }
        }
        // Unregistered whether or not any session state existed for the activity.
        ComponentCallbacks componentCallbacks = (ComponentCallbacks) owner.c.remove(activity);
        if (componentCallbacks != null) {
            activity.unregisterComponentCallbacks(componentCallbacks);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        com.google.android.play.core.hsdp.service.h state = (com.google.android.play.core.hsdp.service.h) this.service.a.get(activity);
        if (state != null) {
            Log.i("HsdpLifecycleManager", "Saving HSDP session state to bundle for ".concat(activity.getClass().getName()));
            Bundle bundle2 = new Bundle();
            // These key names must match the ones read in onActivityCreated, or the restored state
            // falls back to defaults.
            bundle2.putString("session_id", state.a);
            bundle2.putString("target_package", state.b);
            bundle2.putString("referrer", state.c);
            bundle2.putBoolean("auto_trigger", state.f);
            bundle2.putLong("request_timestamp_ms", state.g);
            bundle2.putInt("last_width", state.j);
            bundle2.putInt("last_height", state.k);
            byte[] configBytes = state.h;
            // Optional parts are written only when present, and onActivityCreated reads their
            // absence as null.
            if (configBytes != null) {
                bundle2.putByteArray("config_proto_bytes", configBytes);
            }
            Map extraParams = state.e;
            if (extraParams != null) {
                Bundle bundle3 = new Bundle();
                // Each extra parameter is copied as a string key and value into its own nested
                // bundle.
                for (Map.Entry entry : (Set<Map.Entry>) extraParams.entrySet()) {
                    bundle3.putString((String) entry.getKey(), (String) entry.getValue());
                }
                bundle2.putBundle("extra_query_params", bundle3);
            }
            bundle.putBundle("hsdp_session_state", bundle2);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }
}
