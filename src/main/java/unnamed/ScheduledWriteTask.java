/*
 * Stores the request in the owner's store under the owner clock's time plus delayMillis, so a
 * clock at 10000 with delay 5000 gives 15000; call returns null.
 */
package unnamed;

public final class ScheduledWriteTask implements TransactionGuard.ResultProvider {

    public final RepositoryOwner owner;
    public final RepositorySource request;

    public final long delayMillis;

    public ScheduledWriteTask(RepositoryOwner repositoryOwner, RepositorySource input, long j) {
        this.owner = repositoryOwner;
        this.request = input;
        this.delayMillis = j;
    }

    @Override
    public final Object call() {
        this.owner.store.putEntry(this.owner.clock.getTime() + this.delayMillis, this.request);
        return null;
    }
}
