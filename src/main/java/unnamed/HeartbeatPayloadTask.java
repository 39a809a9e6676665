/*
 * Builds a gzip-compressed, Base64-encoded JSON summary of stored heartbeats when called. It
 * snapshots all heartbeats from the controller's storage, runs a blocking edit on the store, then
 * serialises the snapshot as a "heartbeats" array of agent and dates objects plus version "2". All
 * of this runs under the controller's lock, so concurrent calls run their read, edit and encode
 * steps one after another.
 */
package unnamed;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatPayloadTask implements Callable {
    public final HeartbeatController database;

    public HeartbeatPayloadTask(HeartbeatController heartbeatInfo) {
        this.database = heartbeatInfo;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        try {
            synchronized (this.database) {
                HeartbeatData heartbeatData = (HeartbeatData) this.database.storageProvider.get();
                // Snapshot taken before the store edit below, so the payload reflects the entries
                // as they were before that edit.
                ArrayList storedHeartbeatsOnly = heartbeatData.getAllHeartbeats();
                synchronized (heartbeatData) {
                    // runBlocking waits on this thread for the edit to finish while both the
                    // controller and data locks are held.
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new JavaDataStorageEditSync(heartbeatData.store, new ChargeHistoryFunction(heartbeatData), null));
                }
                JSONArray jSONArray = new JSONArray();
                for (int i = 0; i < storedHeartbeatsOnly.size(); i++) {
                    HeartbeatEntry entry = (HeartbeatEntry) storedHeartbeatsOnly.get(i);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("agent", entry.getAgent());
                    jSONObject.put("dates", new JSONArray(entry.getDates()));
                    jSONArray.put(jSONObject);
                }
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("heartbeats", jSONArray);
                jSONObject2.put("version", "2");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The JSON bytes are gzipped first and the compressed bytes Base64-encoded into
                // the buffer; closing both streams flushes the gzip trailer before the buffer is
                // read.
                try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                     OutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream)) {
                    gZIPOutputStream.write(jSONObject2.toString().getBytes("UTF-8"));
                }
                // Base64 output is ASCII, so reading the buffer as UTF-8 yields the encoded text
                // unchanged.
                return byteArrayOutputStream.toString("UTF-8");
            }
        } catch (Throwable thrown) {
            // Any failure, including IOException and JSONException, is rethrown as is rather than
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it, including undeclared checked ones.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
