/*
 * One class with three untyped fields whose meaning depends on the constructor and the method
 * called. It routes serialised fields to registered writers, handles upload results, builds a
 * ClientRegistry as a provider and forwards redirects. Each method casts the fields to the types
 * it expects without checking, so it works only on an instance built for that role. For
 * serialisation, context maps fields to single-value writers, callbacks maps fields to
 * repeated-value writers, and upload holds an optional fallback writer.
 */
package unnamed;

import android.app.Application;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class MessageDispatcher implements Provider, ResultCallback, ListenerGroup {
    public final Object callbacks;
    public final Object context;
    public final Object upload;

    /**
     * Stores the three objects as given; the methods that read them cast to the types they expect.
     */
    public MessageDispatcher(Object obj, Object obj2, Object obj3) {
        this.context = obj;
        this.callbacks = obj2;
        this.upload = obj3;
    }

    /**
     * The first cached provider goes to context, the value provider to upload and the second
     * cached provider to callbacks, matching the casts in createProvider.
     */
    public MessageDispatcher(ValueProvider valueProvider, CachedProvider firstProvider, CachedProvider secondProvider) {
        this.context = firstProvider;
        this.upload = valueProvider;
        this.callbacks = secondProvider;
    }

    /**
     * Copies both maps into new HashMaps, so later changes to providerTriple's maps do not reach
     * this dispatcher; the copy is shallow.
     */
    public MessageDispatcher(ProviderTriple providerTriple) {
        this.context = new HashMap();
        this.callbacks = new HashMap();
        ((HashMap) this.context).putAll((HashMap) providerTriple.firstProvider);
        ((HashMap) this.callbacks).putAll((HashMap) providerTriple.secondProvider);
        this.upload = (FallbackWriter) providerTriple.thirdProvider;
    }

    public final void writeField(FieldSpec field, Object obj, OutputWriter writer) {
        // A writer registered for this field takes priority over the field's own encoding.
        FieldWriter fieldWriter = (FieldWriter) ((HashMap) this.context).get(field);
        if (fieldWriter != null) {
            fieldWriter.write(field, obj, writer);
        } else if (!field.guardsRecursion || ((RecursionDepth) RecursionDepth.guard.get()).depth <= 20) {
            field.write(obj, writer);
        } else {
            writer.writeRef(obj, field.number);
        }
    }

    public final void writeRepeatedField(FieldSpec field, Iterator it, OutputWriter writer) {
        RepeatedFieldWriter repeatedWriter = (RepeatedFieldWriter) ((HashMap) this.callbacks).get(field);
        if (repeatedWriter != null) {
            repeatedWriter.writeAll(field, it, writer);
            return;
        }
        FallbackWriter fallbackWriter = (FallbackWriter) this.upload;
        // Elements go one by one through writeField when there is no fallback or a single-value
        // writer is registered for the field, so that writer wins over the fallback; otherwise the
        // fallback writes the whole sequence.
        if (fallbackWriter == null || ((HashMap) this.context).containsKey(field)) {
            while (it.hasNext()) {
                writeField(field, it.next(), writer);
            }
        } else {
            fallbackWriter.writeAll(field, it, writer);
        }
    }

    @Override
    public final void onUploadResult(int i, Throwable th, byte[] bArr) {
        MeasurementLog log;
        ServiceDelegate serviceDelegate = (ServiceDelegate) this.context;
        // Must run on the worker thread.
        serviceDelegate.checkOnWorkerThread();
        CacheEntryParcel cacheEntryParcel = (CacheEntryParcel) this.upload;
        UploadStatus uploadStatus = UploadStatus.FAILURE;
        // Only codes 200, 204 and 304 with no exception count as success; a 200 that arrives with
        // an exception is still a failure.
        if ((i != 200 && i != 204 && i != 304) || th != null) {
            String valueOf = String.valueOf(i);
            ServiceImpl serviceImpl = (ServiceImpl) serviceDelegate.owner;
            log = serviceImpl.log;
            ServiceImpl.ensureInitialized(log);
            log.warningChannel.logDetails("[sgtm] Upload failed for row_id. response, exception", Long.valueOf(cacheEntryParcel.timestamp), Integer.valueOf(i), th);
            ConfigFlag configFlag = ConfigFlag.BACKOFF_RESPONSE_CODES;
            // A failure becomes BACKOFF when its code appears in the comma-separated
            // BACKOFF_RESPONSE_CODES flag, e.g. code 503 with the flag "500,503"; other failures
            // stay FAILURE.
            if (Arrays.asList(((String) configFlag.get(null)).split(",")).contains(valueOf)) {
                uploadStatus = UploadStatus.BACKOFF;
            }
        } else {
            log = ((ServiceImpl) serviceDelegate.owner).log;
            ServiceImpl.ensureInitialized(log);
            log.verboseChannel.logValue(cacheEntryParcel.timestamp, "[sgtm] Upload succeeded for row_id");
            uploadStatus = UploadStatus.SUCCESS;
        }
        AtomicReference atomicReference = (AtomicReference) this.callbacks;
        ServiceImpl serviceImpl2 = (ServiceImpl) serviceDelegate.owner;
        ServiceConnector serviceConnector = serviceImpl2.uploadConnector();
        long rowId = cacheEntryParcel.timestamp;
        // The record uses the entry's timestamp field as the row id, the status's numeric value
        // and the entry's expiry.
        UploadStatusRecord record = new UploadStatusRecord(rowId, uploadStatus.value, cacheEntryParcel.expiresAt);
        serviceConnector.checkOnWorkerThread();
        serviceConnector.checkInitialized();
        RequestInfo requestInfo = serviceConnector.buildRequestInfo(true);
        // The update is handed to the service connector only after its worker-thread and
        // initialisation checks pass.
        serviceConnector.runOnService(new UploadStatusUpdate(serviceConnector, requestInfo, record));
        MeasurementLog log2 = ((ServiceImpl) serviceDelegate.owner).log;
        ServiceImpl.ensureInitialized(log2);
        log2.verboseChannel.logValues(Long.valueOf(rowId), uploadStatus, "[sgtm] Updated status for row_id");
        // Publishes the final status and wakes every thread waiting on the reference, after the
        // update has been queued and logged.
        synchronized (atomicReference) {
            atomicReference.set(uploadStatus);
            atomicReference.notifyAll();
        }
    }

    @Override
    public final Object createProvider() {
        ((CachedProvider) this.context).createProvider();
        Application application = (Application) ((ValueProvider) this.upload).value;
        MainThreadExecutor executor = MainThreadHelper.instance;
        NullChecks.checkNotNull(executor);
        ClientConfig clientConfig = (ClientConfig) ((CachedProvider) this.callbacks).createProvider();
        return new ClientRegistry(application, executor, clientConfig, false);
    }

    @Override
    public final void onRedirect() {
        // Casts context to the request, callbacks to the response info and upload to the string
        // passed along with it.
        org.chromium.net.impl.p request = (org.chromium.net.impl.p) this.context;
        request.a.onRedirectReceived(request.d, (ResponseInfo) this.callbacks, (String) this.upload);
    }
}
