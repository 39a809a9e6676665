/*
 * Gives LifecycleListener empty default onStart, onStop and onPause handlers, so implementers
 * override only those they need.
 */
package unnamed;

public interface LifecycleCallbacks extends LifecycleListener {
  default void onStart(LifecycleOwnerRef lifecycleOwner) {}

  default void onStop(LifecycleOwnerRef lifecycleOwner) {}

  default void onPause(LifecycleOwnerRef lifecycleOwner) {}
}
