/*
 * Binder interface type for a remote ad object; it declares no methods of its own.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteAdInterface extends IInterface {}
