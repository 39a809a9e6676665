/*
 * Final Collection of Object that also implements ObjectCollectionCore and declares nothing
 * itself.
 */
package unnamed;

import java.util.Collection;

public final class ObjectCollection implements Collection<Object>, ObjectCollectionCore {
}
