/*
 * Reflective proxy handler for a player view. A call to onImageAvailable posts a DispatchRunnable2
 * carrying the bitmap from the call's second argument on the view. Every call returns null.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.media3.ui.PlayerView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class PlayerBitmapHandler implements InvocationHandler {
    public final PlayerView playerView;

    public PlayerBitmapHandler(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) {
        int i = PlayerView.G;
        if (method.getName().equals("onImageAvailable")) {
            PlayerView playerView = this.playerView;
            playerView.o.post(new DispatchRunnable2(playerView, 0, (Bitmap) objArr[1]));
        }
        return null;
    }
}
