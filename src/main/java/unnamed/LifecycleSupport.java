/*
 * Abstract base holding a public LifecycleController, with abstract hooks to attach a
 * LifecycleListener and to restore state from a Bundle.
 */
package unnamed;

import android.os.Bundle;

public abstract class LifecycleSupport {
    public LifecycleController controller;

    public abstract void attachListener(LifecycleListener listener);

    public abstract void restoreState(Bundle bundle);
}
