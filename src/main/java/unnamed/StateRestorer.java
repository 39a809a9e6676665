/*
 * Contract for restoring an object from a Bundle as a call that takes a Continuation.
 */
package unnamed;

import android.os.Bundle;

public interface StateRestorer extends Resolvable {

    Object restoreFromBundle(Bundle bundle, Continuation continuation);
}
