/*
 * Abstract base with no members; DEFAULT is one shared anonymous instance.
 */
package unnamed;

public abstract class BaseHolder {
    
    public static final BaseHolder DEFAULT = new BaseHolder() {};
}
