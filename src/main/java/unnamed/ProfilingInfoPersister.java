/*
 * Writes a profiling-manager record for one session. It wraps the received Integer in
 * ProfilingInfo and ProfilingManagerInfo, encodes the result as JSON and writes it to the
 * session's "profiling-manager-info" file. An IOException is logged as a warning and not rethrown;
 * unboxing a null number throws NullPointerException before anything is written.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.function.Consumer;

public final class ProfilingInfoPersister implements Consumer {
    public final PersistenceHolder holder;
    public final String sessionId;

    public ProfilingInfoPersister(PersistenceHolder persistenceHolder, String sessionId) {
        this.holder = persistenceHolder;
        this.sessionId = sessionId;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object num) {
        String sessionId = this.sessionId;
        Integer integer = (Integer) num;
        SessionMetadataStore persister = this.holder.persister;
        int intValue = integer;
        ProfilingInfo profilingInfo = new ProfilingInfo(intValue);
        ProfilingManagerInfo managerInfo = new ProfilingManagerInfo(profilingInfo);
        try {
            String json = JsonFormat.instance.encodeToString(managerInfo);
            SessionMetadataStore.writeTextFile(persister.fileStore.getSessionFile(sessionId, "profiling-manager-info"), json);
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Could not persist Profiling Manager info " + sessionId, e);
        }
    }
}
