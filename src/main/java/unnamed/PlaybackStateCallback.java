/*
 * On a change notification, follows host.sessionCallback to its owner and reads the owner's field
 * r while holding the owner's a_4 monitor. If that is set, it casts it to PlayerCallbackAdapter
 * and touches its listener under adapter.lock. A missing callback at either step ends the call
 * silently, while a null listener throws NullPointerException from getClass().
 */
package unnamed;

public final class PlaybackStateCallback implements ChangeNotifier.Listener {
    public final PlaybackHost host;

    public PlaybackStateCallback(PlaybackHost host) {
        this.host = host;
    }

    @Override
    public final void onChange() {
        SessionTracker.Callback callback = host.sessionCallback;
        if (callback != null) {
            androidx.media3.exoplayer.a owner = callback.this$0;
            androidx.media3.exoplayer.k.a playerCallback;
            synchronized (owner.a_4) {
                playerCallback = owner.r;
            }
            if (playerCallback != null) {
                PlayerCallbackAdapter adapter = (PlayerCallbackAdapter) playerCallback;
                synchronized (adapter.lock) {
                    adapter.listener.getClass();
                    return;
                }
            }
        }
    }
}
