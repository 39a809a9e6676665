/*
 * A Task whose execute lowers refCount by one; the counter starts at 0, so without a prior
 * increment it drops below zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class RefCountedResource extends Task {
  public static final ResourceFactory SHARED_POOL = new ResourceFactory(5);
  public static final SlotFactory SINGLE_POOL = new SlotFactory(1);
  public final AtomicInteger refCount = new AtomicInteger();

  @Override
  public final void execute() {
    this.refCount.decrementAndGet();
  }
}
