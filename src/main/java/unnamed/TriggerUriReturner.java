/*
 * Fetches an app's trigger URIs from the binder's controller and passes the list to the listener
 * when run.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public final class TriggerUriReturner
    implements Runnable
{

    @Override
    public final void run()
    {
        PurchaseListener sapphirelistener = callback;
        MeasurementController controller = source.controller;
        // ensureInitialized is called before getTriggerUris, so the query runs against an
        // initialized controller.
        controller.ensureInitialized();
        List list = controller.getTriggerUris(extras, uri);
        try
        {
            sapphirelistener.onListReceived(list);
            return;
        }
        catch (RemoteException remoteexception)
        {
            controller.logger().error.log(packageName, remoteexception, "Failed to return trigger URIs for app");
        }
    }

    public final MeasurementBinder source;
    public final AppMetadata uri;
    public final Bundle extras;
    public final PurchaseListener callback;
    public final String packageName;

    public TriggerUriReturner(MeasurementBinder service, AppMetadata appMetadata, Bundle bundle, PurchaseListener sapphirelistener, String s)
    {
        this.source = service;
        this.uri = appMetadata;
        this.extras = bundle;
        this.callback = sapphirelistener;
        this.packageName = s;
    }
}
