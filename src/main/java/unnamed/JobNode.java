/*
 * Base for a handler node attached to a job; dispose removes it from the job. dispose reads the
 * job's state in a loop. When the state is this node itself, it compare-and-swaps the state to the
 * empty active marker. When the state is another node, is not incomplete, or has no list, it does
 * nothing. Otherwise it unlinks this node from the list without locks. A failed swap whose field
 * still holds the expected value is retried; one that sees a change re-reads and starts over.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class JobNode extends AbstractNode implements DisposableHandle, Incomplete {

    public JobSupport job;

    public abstract boolean isCancelling();

    public abstract void onJobCancelled(Throwable cause);

    /**
     * A lone node carries no list of its own.
     */
    @Override
    public final ReadyMarker getList() {
        return null;
    }

    @Override
    public final void dispose() {
        JobSupport jobSupport = getJobOrThrow();
        while (true) {
            Object state = jobSupport.getState();
            if (!(state instanceof JobNode)) {
                if ((state instanceof Incomplete) && ((Incomplete) state).getList() != null) {
                    // Unlink this node from its list by marking the successor as removed
                    while (true) {
                        Object next = getNext();
                        // The successor is already a removal marker, so this node has already been
                        // unlinked.
                        if (next instanceof RemovedMarker) {
                            return;
                        }
                        if (next != this) {
                            next.getClass();
                            AbstractNode nextNode = (AbstractNode) next;
                            Unsafe unsafe = UnsafeHolder.UNSAFE;
                            long removedOffset = AbstractNode.CHILD_OFFSET;
                            // The marker is cached in the successor's field, so every attempt to
                            // remove through that successor reuses one marker object.
                            RemovedMarker removedMarker = (RemovedMarker) unsafe.getObjectVolatile(nextNode, removedOffset);
                            if (removedMarker == null) {
                                removedMarker = new RemovedMarker(nextNode);
                                unsafe.putObjectVolatile(nextNode, removedOffset, removedMarker);
                            }
                            while (true) {
                                Unsafe casUnsafe = UnsafeHolder.UNSAFE;
                                long nextOffset = AbstractNode.STATE_OFFSET;
                                if (casUnsafe.compareAndSwapObject(this, nextOffset, next, removedMarker)) {
                                    nextNode.notifyCompletion();
                                    return;
                                } else if (casUnsafe.getObjectVolatile(this, nextOffset) != next) {
                                    break;
                                }
                            }
                        } else {
                            AbstractNode self = (AbstractNode) next;
                            return;
                        }
                    }
                } else {
                    return;
                }
            } else if (state != this) {
                return;
            } else {
                Empty empty = JobStates.EMPTY_ACTIVE;
                while (true) {
                    Unsafe stateUnsafe = UnsafeHolder.UNSAFE;
                    long stateOffset = JobSupport.JOB_STATE_OFFSET;
                    if (stateUnsafe.compareAndSwapObject(jobSupport, stateOffset, state, empty)) {
                        return;
                    }
                    // The state changed concurrently, so leave this loop and classify the new
                    // state in the outer loop.
                    if (stateUnsafe.getObjectVolatile(jobSupport, stateOffset) != state) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    public JobHandle getParent() {
        return getJobOrThrow();
    }

    /**
     * job must be assigned before dispose, getParent or toString run; otherwise this throws an
     * uninitialized-property exception.
     */
    public final JobSupport getJobOrThrow() {
        JobSupport jobSupport = this.job;
        if (jobSupport != null) {
            return jobSupport;
        }
        Intrinsics.throwUninitializedPropertyAccessException("job");
        throw null;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + DebugFormat.identityHex(this) + "[job@" + DebugFormat.identityHex(getJobOrThrow()) + ']';
    }
}
