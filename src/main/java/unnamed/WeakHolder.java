/*
 * WeakReference subclass that adds nothing; once no strong reference to the object remains it can
 * be collected, after which get returns null.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakHolder extends WeakReference {
    public WeakHolder(Object obj) {
        super(obj);
    }
}
