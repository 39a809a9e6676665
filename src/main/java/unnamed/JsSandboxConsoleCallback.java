/*
 * Binder interface through which a JavaScript sandbox reports console output to this process. The
 * stub decodes two transactions: code 1 carries a console message and code 2 a clear request. Both
 * are posted to the executor of the ConsoleCallbackAdapter that this stub is cast to, with the
 * caller's Binder identity cleared while posting. The interface-descriptor query and code 16777215
 * are answered directly, and all other codes go to Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public interface JsSandboxConsoleCallback extends IInterface {
    abstract class JsSandboxConsoleCallbackStub extends Binder implements JsSandboxConsoleCallback {
        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String str = JsSandboxConsoleCallback.DESCRIPTOR;
            // Only codes in the call range 1 to 16777215 (IBinder.FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION) must carry this interface's token, so system codes such as
            // the descriptor query skip the check.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(str);
            }
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered with the descriptor.
            if (i == 1598968902) {
                parcel2.writeString(str);
                return true;
            }
            if (i == 16777215) {
                parcel2.writeNoException();
                parcel2.writeInt(1);
                return true;
            }
            if (i == 1) {
                // The leading int is read and discarded, and the remaining values must be read in
                // exactly this order to match the parcel's layout.
                parcel.readInt();
                int i3 = parcel.readInt();
                String string = parcel.readString();
                String string2 = parcel.readString();
                int i4 = parcel.readInt();
                int i5 = parcel.readInt();
                String string3 = parcel.readString();
                SandboxIsolate.ConsoleCallbackAdapter adapter = (SandboxIsolate.ConsoleCallbackAdapter) this;
                // With the identity cleared, anything run on this thread during execute acts as
                // this process. The finally block restores the identity even when the executor
                // rejects the task.
                long callingIdentity = Binder.clearCallingIdentity();
                try {
                    adapter.executor.execute(new ConsoleMessageTask(adapter, i3, string, string2, i4, i5, string3));
                } catch (RejectedExecutionException e) {
                    // A rejected task is logged and the message dropped, and the caller still gets
                    // a normal reply.
                    Log.e("IsolateUsableState", "Console message dropped", e);
                } finally {
                    Binder.restoreCallingIdentity(callingIdentity);
                }
                parcel2.writeNoException();
            } else {
                if (i != 2) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel.readInt();
                SandboxIsolate.ConsoleCallbackAdapter adapter2 = (SandboxIsolate.ConsoleCallbackAdapter) this;
                long callingIdentity2 = Binder.clearCallingIdentity();
                try {
                    Executor executor = adapter2.executor;
                    // Throws NullPointerException when the adapter has no callback, before
                    // anything is posted.
                    Objects.requireNonNull(adapter2.callback);
                    executor.execute(new NoOpRunnable());
                } catch (RejectedExecutionException e2) {
                    Log.e("IsolateUsableState", "Console clear dropped", e2);
                } finally {
                    Binder.restoreCallingIdentity(callingIdentity2);
                }
                parcel2.writeNoException();
            }
            return true;
        }
    }

    /**
     * Built by turning each '$' into '.'; it must match the caller's descriptor, or
     * enforceInterface rejects the call.
     */
    String DESCRIPTOR = "org$chromium$android_webview$js_sandbox$common$IJsSandboxConsoleCallback".replace('$', '.');
}
