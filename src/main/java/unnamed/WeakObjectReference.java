/*
 * Weak reference that only passes its referent to WeakReference. The referent can be collected
 * once nothing else holds it strongly.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakObjectReference extends WeakReference {
   public WeakObjectReference(Object referent) {
      super(referent);
   }
}
