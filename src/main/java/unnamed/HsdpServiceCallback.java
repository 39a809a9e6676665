/*
 * Binder interface receiving Bundles: request results, status updates, and task results paired
 * with the task object.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface HsdpServiceCallback extends IInterface {

  public abstract void onRequestResult(Bundle result);

  public abstract void onStatusUpdate(Bundle statusBundle);

  public abstract void onTaskResult(Bundle result, com.google.android.play.core.hsdp.service.m task);
}
