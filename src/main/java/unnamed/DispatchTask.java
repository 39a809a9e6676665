/*
 * Packs several background jobs into one Runnable and picks the job by kind. Kind 0 passes a
 * preset result to u and to a product listener with empty lists. Kind 1 runs a callback inside a
 * trace section. Kind 2 does upload work for an app's metadata. Any other kind stores a config
 * flag in an AtomicReference and wakes its waiter. Each constructor sets kind together with
 * payload and target, and the types these two need depend on the kind.
 */
package unnamed;

import android.os.Trace;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object target;

    public DispatchTask(
            ServiceDelegate delegate,
            AtomicReference output
    ) {
        // Kind 3 falls through to the default branch of run, which needs payload to be an
        // AtomicReference and target a ServiceDelegate.
        this.kind = 3;
        this.payload = output;
        Objects.requireNonNull(delegate);
        this.target = delegate;
    }

    public DispatchTask(
            Object payload,
            int kind,
            Object target
    ) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    public DispatchTask(
            ControllerHolder holder,
            AppMetadata appMetadata) {
        this.kind = 2;
        this.payload = appMetadata;
        this.target = holder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.android.billingclient.api.b billingClient = (com.android.billingclient.api.b) this.payload;
                ProductResponseListener listener = (ProductResponseListener) this.target;
                com.android.billingclient.api.d result = com.android.billingclient.api.h.k;
                // The listener receives the same result object that was passed to u, paired with
                // two empty lists.
                billingClient.u(24, 7, result);
                ListIteratorBase emptyIterator = ImmutableList2.EMPTY_ITERATOR;
                ArrayBackedList emptyList = ArrayBackedList.EMPTY;
                listener.onResponse(result, new ProductQueryResult(emptyList, emptyList));
                break;
            case 1:
                TraceSection.beginSection("" + (String) this.payload + " running callback");
                Runnable runnable = (Runnable) this.target;
                try {
                    runnable.run();
                } catch (Throwable e) {
                    try {
                        Trace.endSection();
                    } catch (Throwable e1) {
                        e.addSuppressed(e1);
                    }
                    throw e;
                }
                Trace.endSection();
                break;
            case 2:
                ControllerHolder holder = (ControllerHolder) this.target;
                UploadController controller = holder.controller;
                // These checks run before any upload: initialization, worker thread, started
                // state, non-null metadata and a non-empty app id.
                controller.ensureInitialized();
                AppMetadata appMetadata = (AppMetadata) this.payload;
                controller.scheduler().checkOnWorkerThread();
                controller.checkStarted();
                Checks.checkNotNull(appMetadata);
                String str = appMetadata.appId;
                Checks.checkNotEmpty(str);
                // With batchByAge on, uploadBatch gets a null app id and a cutoff of the current
                // time minus batchMaxAge, for up to maxBatches calls. Otherwise it gets this app's
                // id and 0, for up to maxAppBatches calls. Either loop stops at the first call
                // that returns false; for example, a limit of 5 with results true, true, false
                // makes three calls.
                if (controller.config().isEnabled(null, MeasurementFlags.batchByAge)) {
                    controller.clock().getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    int maxBatches = controller.config().getInt(null, MeasurementFlags.maxBatches);
                    controller.config();
                    long longValue = ((Long) MeasurementFlags.batchMaxAge.get(null)).longValue();
                    long j = currentTimeMillis - longValue;
                    for (int i = 0; i < maxBatches && controller.uploadBatch(null, j); i++) {
                    }
                } else {
                    controller.config();
                    long longValue2 = ((Integer) MeasurementFlags.maxAppBatches.get(null)).intValue();
                    for (int i2 = 0; i2 < longValue2 && controller.uploadBatch(str, 0L); i2++) {
                    }
                }
                if (controller.config().isEnabled(null, MeasurementFlags.flushOnBackground)) {
                    controller.scheduler().checkOnWorkerThread();
                    controller.flushPendingUploads();
                }
                UploadPolicy policy = controller.uploadPolicy;
                // A client side upload is scheduled at the current time only if all of these hold:
                // the retry count maps to mode 2, the app is not disabled, and its stored record
                // has an upload config with at least one endpoint.
                int mode = ModeCodes.toMode(appMetadata.retryCount);
                policy.verifyThread();
                if (mode == 2 && !UploadPolicy.isDisabledFor(str)) {
                    UploadStore store = policy.owner.storage;
                    UploadController.requireInitialized(store);
                    AppInfo app = store.getApp(str);
                    if (app != null && app.hasUploadConfig() && !app.getUploadConfig().getEndpoints().isEmpty()) {
                        controller.logs().verbose.log(str, "[sgtm] Going background, trigger client side upload. appId");
                        controller.clock().getClass();
                        controller.scheduleUpload(str, System.currentTimeMillis());
                    }
                }
                return;
            default:
                AtomicReference reference = (AtomicReference) this.payload;
                // notify requires the reference's monitor, so the flag is stored and notify is
                // sent while holding it. The finally block wakes the waiting thread even when the
                // lookup throws, which leaves the reference unset.
                synchronized (reference) {
                    try {
                        ServiceImpl serviceImpl = (ServiceImpl) ((ServiceDelegate) this.target).impl;
                        reference.set(serviceImpl.config.isEnabled(serviceImpl.identity().getAppId(), MeasurementFlags.backgroundSetting));
                    } finally {
                        ((AtomicReference) this.payload).notify();
                    }
                }
                return;
        }
    }
}
