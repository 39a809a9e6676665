/*
 * Runnable that performs one of three small jobs, picked by the event code given at construction,
 * with data and owner cast to the types that job needs. Event 0 hands the owner's e value to each
 * listener in a list, event 1 registers a connectivity-change receiver on a Context, and any other
 * code writes a byte array to an auto-closing descriptor stream. All three fields are final, so a
 * task always runs the job fixed when it was built.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class BackgroundTask implements Runnable
{
    public final Object data;
    public final int event;
    public final Object owner;

    public BackgroundTask(Object data, int event, Object owner)
    {
        this.event = event;
        this.data = data;
        this.owner = owner;
    }



    @Override
    public void run()
    {
        switch(this.event){
            default: {

                // In the default job, owner must be the output stream and data a byte array; a
                // wrong type throws ClassCastException before anything is written.
                var outputStream = (ParcelFileDescriptor.AutoCloseOutputStream) owner;
                var data = (byte[]) this.data;

                try {
                    outputStream.write(data);
                    outputStream.flush();

                } catch(IOException e) {

                    // A failed write is logged and not rethrown, so run still returns normally.
                    Log.e("JavaScriptEngineUtils", "Writing to outputStream failed", e);

                } finally {
                    // The close runs whether or not the write succeeded, so the descriptor is
                    // released either way.
                    try {
                        outputStream.close();

                    } catch (IOException ex) {
                        // a failed close is ignored
                    }
                }

                break;
            }
            case 1: {
                var NetworkChangeNotifierAutoDetect  = (fl2) data;
                var mContext = (Context) owner;

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The receiver is an inner instance of the data object and is registered only for
                // the connectivity-change action.
                mContext.registerReceiver(NetworkChangeNotifierAutoDetect.new c(), intentFilter);

                break;
            }
            case 0: {
                var status = (List<hf0>) data;
                var billingClient = (jf0) owner;

                // Each listener gets the same value read from the owner; an empty list does
                // nothing.
                for (hf0 consumeResponseListener : status)
                    consumeResponseListener.a(billingClient.e);

                break;
            }

        }

    }
}
