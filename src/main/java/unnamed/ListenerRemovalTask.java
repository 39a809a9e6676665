/*
 * A Runnable that calls remove(key, listener) on the owner's c.c, so the removal happens only when
 * run is called.
 */
package unnamed;

public final class ListenerRemovalTask implements Runnable {

  public final com.google.android.play.core.hsdp.service.b owner;
  public final String key;
  public final com.google.android.play.core.hsdp.service.j listener;

  public ListenerRemovalTask(
      com.google.android.play.core.hsdp.service.b owner,
      String key,
      com.google.android.play.core.hsdp.service.j listener) {
    this.owner = owner;
    this.key = key;
    this.listener = listener;
  }

  @Override
  public final void run() {
    owner.c.c.remove(key, listener);
  }
}
