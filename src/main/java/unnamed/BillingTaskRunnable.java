/*
 * Runnable whose behavior is chosen by kind, with first and second holding the objects each branch
 * casts to its own types. Kind 0 delivers a finished future's Integer result, or its failure, to a
 * callback. Kind 1 forwards first to second.C. Kind 2 reports a preset billing result to both a
 * billing client and a listener. Any other kind filters a list against stored values and queues
 * the remaining items on a service delegate.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.ExecutionException;

public final class BillingTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public BillingTaskRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                hs5 billingCallback = (hs5) this.second;
                zu5 future = (zu5) this.first;
                Object value = future;
                // Fast path: if the future already exposes a non-null failure through c(), the
                // callback gets that failure without get() being called.
                if (value instanceof mv5) {
                    Throwable failure = ((mv5) value).c();
                    if (failure != null) {
                        billingCallback.a(failure);
                        return;
                    }
                }
                try {
                    // The future must already be complete; an unfinished one is reported to the
                    // callback as an IllegalStateException and is not waited on.
                    if (!future.isDone()) {
                        throw new IllegalStateException(em5.a("Future was expected to be done: %s", value));
                    }
                    // Wait for the result without giving up on interrupts, restoring the flag afterwards
                    boolean interrupted = false;
                    while (true) {
                        try {
                            value = future.get();
                        } catch (InterruptedException e) {
                            interrupted = true;
                            continue;
                        } catch (Throwable e) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw e;
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        break;
                    }
                } catch (ExecutionException e) {
                    billingCallback.a(e.getCause());
                    return;
                } catch (Throwable th) {
                    billingCallback.a(th);
                    return;
                }
                Integer overrideValue = (Integer) value;
                int intValue = overrideValue;
                com.android.billingclient.api.g logger = billingCallback.c;
                // A positive value is wrapped into a result, logged, and passed to the callback's
                // consumer. Zero or a negative value runs the callback's runnable instead, so
                // exactly one of the two fires.
                if (intValue > 0) {
                    int d1 = billingCallback.d;
                    com.android.billingclient.api.d result = com.android.billingclient.api.h.a(overrideValue, "Billing override value was set by a license tester.");
                    logger.O(93, d1, result);
                    billingCallback.a.accept(result);
                } else {
                    billingCallback.b.run();
                }
                return;
            }
            case 1:
                ((s00) this.second).C((h51) this.first, b24.a);
                return;
            case 2: {
                com.android.billingclient.api.b billingClient = (com.android.billingclient.api.b) this.first;
                y2 listener = (y2) this.second;
                // The same preset result h.k goes to the client's u call and to the listener.
                com.android.billingclient.api.d result = com.android.billingclient.api.h.k;
                billingClient.u(24, 3, result);
                listener.d(result);
                return;
            }
            default: {
                bl6 serviceDelegate = (bl6) this.first;
                // g() runs on every SDK level. The filtering and F() run only from API 30, which
                // is also the first level where SparseArray.contains exists.
                serviceDelegate.g();
                if (Build.VERSION.SDK_INT >= 30) {
                    List list = (List) this.second;
                    n86 store = ((ib6) serviceDelegate.a).e;
                    ib6.j(store);
                    SparseArray sparseArrayM = store.m();
                    for (zr6 item : (List<zr6>) list) {
                        int i = item.h;
                        // An item is skipped when the store already holds a value for its key h
                        // that is at least its g. For example, stored 500 with g 400 is skipped,
                        // while g 600 is queued. Items whose key is absent are always queued.
                        if (sparseArrayM.contains(i) && (Long) sparseArrayM.get(i) >= item.g) {
                            continue;
                        }
                        serviceDelegate.E().add(item);
                    }
                    serviceDelegate.F();
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets a custom string: a helper named after this class, with the callback
        // appended as its one entry. Other kinds use Object.toString.
        switch (this.kind) {
            case 0: {
                xk5 xk5Var = new xk5(BillingTaskRunnable.class.getSimpleName());
                hs5 callback = (hs5) this.second;
                rk5 rk5Var = new rk5();
                xk5Var.c.b = rk5Var;
                xk5Var.c = rk5Var;
                rk5Var.a = callback;
                return xk5Var.toString();
            }
            default:
                return super.toString();
        }
    }
}
