/*
 * Handles the result of uploading one queued batch for an app id. HTTP 200 or 204 with no error
 * calls store.n on the batch and logs success. It then either carries on with that app through t
 * or calls N. Any other result logs up to 32 characters of the body, or the error, then calls
 * store.s on the batch and calls N. On both paths the finally block clears uploader.u and calls O.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class UploadResultHandler implements r66 {
    public final String appId;
    public final iu6 batch;
    public final eu6 uploader;

    public UploadResultHandler(eu6 uploader, String appId, iu6 batch) {
        this.appId = appId;
        this.batch = batch;
        this.uploader = uploader;
    }

    @Override
    public final void a(String url, int status, Throwable error, byte[] body, Map headers) {
        long batchId = this.batch.a;
        eu6 uploader = this.uploader;
        uploader.e().g();
        uploader.l0();
        try {
            if (body == null) {
                // A null body becomes empty, so the failure path can always decode it.
                body = new byte[0];
            }
            String appId = this.appId;
            // Only HTTP 200 and 204 without an error count as a successful upload
            if ((status == 200 || status == 204) && error == null) {
                ih5 store = uploader.c;
                eu6.T(store);
                store.n(batchId);
                uploader.b().n.c(appId, status, "Successfully uploaded batch from upload queue. appId, status");
                c76 network = uploader.b;
                eu6.T(network);
                // Carries on with the same app only when network.k holds and queue.m reports true
                // for this appId; otherwise it falls back to N.
                if (network.k()) {
                    ih5 queue = uploader.c;
                    eu6.T(queue);
                    if (queue.m(appId)) {
                        uploader.t(appId);
                        return;
                    }
                }
                uploader.N();
                return;
            }
            String response = new String(body, StandardCharsets.UTF_8);
            // Caps the logged text at 32 chars: a 100-char body logs chars 0 to 31, and a 10-char
            // body logs all 10.
            String truncated = response.substring(0, Math.min(32, response.length()));
            // When an error is present it is logged in place of the body text.
            uploader.b().k.d("Network upload failed. Will retry later. appId, status, error", appId, status,
                    error == null ? truncated : (Object) error);
            ih5 store = uploader.c;
            eu6.T(store);
            store.s(batchId);
            uploader.N();
        } finally {
            // Runs after the early returns and if a call above throws, so uploader.u is always
            // reset before O.
            uploader.u = false;
            uploader.O();
        }
    }
}
