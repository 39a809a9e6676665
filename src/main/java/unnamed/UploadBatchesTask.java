/*
 * A service task that, when run, passes the stored batch request and itself to the owner's batch
 * upload service through a callback. It reads the owner's service field only at run time, not at
 * construction.
 */
package unnamed;

public final class UploadBatchesTask extends ServiceTask {
    public final UploadBatchesRequest batches;
    public final ServiceClient owner;

    public UploadBatchesTask(ServiceClient owner, UploadBatchesRequest userRequestBatches) {
        super(owner, true);
        this.batches = userRequestBatches;
        this.owner = owner;
    }

    @Override
    public final void uploadBatches() {
        BatchUploadService service = this.owner.service;
        // Fails fast if the owner's service is not set before the upload call is made.
        Requirements.checkNotNull(service);
        service.retrieveAndUploadBatches(new UploadBatchesCallback(this, this.batches));
    }
}
