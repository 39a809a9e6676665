/*
 * Holds a screen's activity info, name and class until execute passes them, together with the
 * timestamp inherited from ScionTask, to the host's screen tracker.
 */
package unnamed;

import java.util.Objects;

/** Task that sets the current screen from the given activity info. */
public final class SetScreenTask extends ScionTask {
  public final String screenName;
  public final String screenClass;
  public final ScionActivityInfo screenInfo;
  public final ScionHost host;

  public SetScreenTask(
      ScionHost host, ScionActivityInfo screenInfo, String screenName, String screenClass) {
    super(host, true);
    this.screenInfo = screenInfo;
    this.screenName = screenName;
    this.screenClass = screenClass;
    // The host is also handed to the superclass; this copy is required to be non-null.
    this.host = Objects.requireNonNull(host);
  }

  @Override
  public void execute() {
    ScreenTracker scion = this.host.scion;
    // The tracker must be set on the host by the time the task runs, not when it is created.
    Checks.checkNotNull(scion);
    scion.setCurrentScreenByScionActivityInfo(screenInfo, screenName, screenClass, this.timestamp);
  }
}
