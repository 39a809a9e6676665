/*
 * Casts each result to ScheduledResult and calls getClass, so a null or mistyped result throws.
 */
package unnamed;

public final class ResultListener implements TaskScheduler.ResultCallback {
  @Override
  public final void onResult(Object obj) {
    ((ScheduledResult) obj).getClass();
  }
}
