/*
 * Handles a ProfilingResult by creating an empty marker file for one session, naming it after the
 * result's trigger type and taking the File from owner.g.b(session, name).
 */
package unnamed;

import android.os.ProfilingResult;
import android.util.Log;

import java.io.IOException;
import java.util.function.Consumer;

public final class TriggerFileWriter implements Consumer {
    public final ri0 owner;
    public final String sessionId;

    public TriggerFileWriter(ri0 owner, String sessionId) {
        this.owner = owner;
        this.sessionId = sessionId;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ProfilingResult profilingResult = (ProfilingResult) obj;
        ri0 owner = this.owner;
        String session = this.sessionId;
        String string;
        int triggerType = profilingResult.getTriggerType();
        // Type 8 maps to the anomaly name, 7 to the oom name, and any other value to the unknown
        // name.
        if (triggerType == 8) {
            string = "trigger-type-anomaly";

        } else if (triggerType == 7) {
            string = "trigger-type-oom";
        } else {
            string = "trigger-type-unknown";
        }
        try {
            // createNewFile returns false when the file already exists, which only logs at debug
            // level; an IOException is logged as an error and not rethrown.
            if (!owner.g.b(session, string).createNewFile()) {
                String message = "Trigger file " + string + " exists for session: " + session;
                if (Log.isLoggable("FirebaseCrashlytics", 3)) Log.d("FirebaseCrashlytics", message, null);
            }
        } catch (IOException unused) {
            Log.e("FirebaseCrashlytics", "Unable to touch trigger file ".concat(string), null);
        }
    }
}
