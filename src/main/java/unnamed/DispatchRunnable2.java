/*
 * Runnable that carries a target and a payload and chooses its work by an integer type. Type 0
 * hands a bitmap to a PlayerView. Every other type takes the dispatcher from a holder and posts an
 * event task to the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.ui.PlayerView;

public final class DispatchRunnable2 implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;

    public DispatchRunnable2(Object obj, int i, Object obj2) {
        this.type = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any type other than 0 falls into the default branch.
        switch (this.type) {
            case 0:
                PlayerView playerView = (PlayerView) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                int i = PlayerView.G;
                playerView.d(bitmap);
                return;
            default:
                DispatchHolder holder = (DispatchHolder) this.target;
                Event event = (Event) this.payload;
                ads_mobile_sdk.xv3 dispatcher = holder.dispatcher;
                // run may execute on any thread, so the event is re-posted to the main looper and
                // delivered there through a DispatchTask built with code 4.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new DispatchTask(dispatcher, 4, event));
                return;
        }
    }
}
