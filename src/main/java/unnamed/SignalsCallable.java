/*
 * Builds a signals string for a context, view and activity by using the engine obtained from
 * signalsHolder.a. The engine's state collectors fill a shared map, the caller's values are added,
 * and the engine turns the map into bytes that sv1.a converts to a string. A missing engine or a
 * null string is reported through signalsHolder.d and gives "" instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.Callable;

public final class SignalsCallable implements Callable {
    public final ads_mobile_sdk.al3 signalsHolder;
    public final Context context;
    public final View view;
    public final Activity activity;

    public SignalsCallable(ads_mobile_sdk.al3 signalsHolder, Context context, String str, View view, Activity activity) {
       super();
       this.signalsHolder = signalsHolder;
       this.context = context;
       this.view = view;
       this.activity = activity;
    }

    @Override
    public final Object call() {
        ads_mobile_sdk.al3 signalsHolder = this.signalsHolder;
        Context context = this.context;
        View view = this.view;
        Activity activity = this.activity;
        ads_mobile_sdk.sv1 engine = signalsHolder.a.a();
        // Without an engine no collection runs; the event is reported and an empty string is
        // returned.
        if (engine == null) {
            signalsHolder.d.b(ads_mobile_sdk.ir0.EVENT_ID_DG_ENGINE_NULL_HANDLE);
            return "";
        }
        String signals;
        // Locking on the engine means calls that share an engine build and encode their maps one
        // at a time.
        synchronized (engine) {
            ads_mobile_sdk.qo0 state = (ads_mobile_sdk.qo0) engine.b;
            ads_mobile_sdk.oy3 timing = state.c;
            ads_mobile_sdk.ir0 eventId = ads_mobile_sdk.ir0.EVENT_ID_DG_ENGINE_COMPOSE_STATE;
            ads_mobile_sdk.lx3 trace = new ads_mobile_sdk.lx3(eventId, timing.b, timing.a);
            HashMap map;
            try {
                // trace.b() runs before collection and trace.a() runs in finally, so the trace
                // closes even when a collector or state.a throws.
                trace.b();
                ads_mobile_sdk.cr3 collectors = state.b;
                Context stateContext = state.a;
                map = new HashMap<>();
                // every collector adds its values to the shared map
                for (hx4 collector : (Set<hx4>) collectors.a) {
                    collector.a(map, stateContext, null);
                }
                state.a(map);
            } finally {
                trace.a();
            }
            // The fixed entries are added after the collectors have run, so a collector value
            // under the same key is overwritten; "aid" is always stored as null.
            map.put("f", "v");
            map.put("ctx", context);
            map.put("aid", null);
            map.put("view", view);
            map.put("act", activity);
            byte[] bytes = engine.a(map);
            // When the engine's d flag is set the map is emptied after encoding, so it no longer
            // holds the context, view and activity.
            if (engine.d) {
                map.clear();
            }
            signals = ads_mobile_sdk.sv1.a(bytes);
        }
        // A null result from sv1.a is reported and turned into "", so callers always get a
        // non-null string.
        if (signals == null) {
            signalsHolder.d.b(ads_mobile_sdk.ir0.EVENT_ID_DG_ENGINE_NULL_VIEW_SIGNALS);
            signals = "";
        }
        return signals;
    }

}
