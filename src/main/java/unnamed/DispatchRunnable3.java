/*
 * Puts five different deferred actions into one Runnable, picked by action; target and argument
 * must have the types the chosen branch casts them to. Action 0 applies an update to a
 * ValueDispatcher's value and posts the new value to its handler, and action 1 delivers a value
 * once to a OneShotProvider's callback. Actions 2 and any value above 3 pass the argument to a
 * consumer, and action 3 sets a MaterialButton's icon.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.material.button.MaterialButton;

public final class DispatchRunnable3 implements Runnable {
    // Selects which action runs on the target and argument.
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * The parameter order is target, action, argument, which is not the order the fields are
     * listed in.
     */
    public DispatchRunnable3(Object obj, int i, Object obj2) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        int i = this.action;
        Object obj = this.target;
        Object obj2 = this.argument;
        switch (i) {
            case 0:
                ValueDispatcher valueDispatcher = (ValueDispatcher) obj;
                Object objApply = ((ValueUpdate) obj2).apply(valueDispatcher.value);
                // The value is stored before the post, so it is updated even when nothing is
                // posted.
                valueDispatcher.value = objApply;
                DispatchRunnable4 dispatchRunnable4 = new DispatchRunnable4(valueDispatcher, 0, objApply);
                MainThreadHandler mainThreadHandler = valueDispatcher.handler;
                // The post happens only while the handler's looper thread is alive.
                if (mainThreadHandler.getLooper().getThread().isAlive()) {
                    mainThreadHandler.post(dispatchRunnable4);
                }
                break;
            case 1:
                OneShotProvider provider = (OneShotProvider) obj;
                ProvidedValue providedValue = (ProvidedValue) obj2;
                ProvidedValue unset = OneShotProvider.UNSET;
                // The check compares references against the UNSET sentinel, so a second delivery
                // goes to ActionBarHelper.fail instead.
                if (provider.value == unset) {
                    Callbacks.ResultCallback onResultCallback;
                    // The callback is taken and cleared, and the value set, under the provider's
                    // lock; the callback then runs outside the lock.
                    synchronized (provider) {
                        onResultCallback = provider.callback;
                        provider.callback = null;
                        provider.value = providedValue;
                    }
                    onResultCallback.onResult(providedValue);
                } else {
                    ActionBarHelper.fail("provide() can be called only once.");
                }
                break;
            case 2:
                ((Callback) obj).accept((CallbackEvent) obj2);
                break;
            case 3:
                MaterialButton materialButton = (MaterialButton) obj;
                Drawable drawable = (Drawable) obj2;
                int[] iconStates = MaterialButton.N;
                materialButton.setIcon(drawable);
                break;
            default:
                ((DispatcherConsumer) obj).accept((DrmEventDispatcher) obj2);
                break;
        }
    }
}
