/*
 * Reacts to a renderer event by posting to the player's internal message handler.
 */
package unnamed;

public final class PlayerEventHandler implements PlaybackSource.Caller {
    public final androidx.media3.exoplayer.h player;

    public PlayerEventHandler(androidx.media3.exoplayer.h player) {
        this.player = player;
    }

    @Override
    public final void onRendererEvent(MediaNode source, ColumnSchema columnSchema) {
        MessageHandler handler = this.player.e.h;
        // Any queued messages of type 2 are removed before one empty message of type 22 is queued.
        handler.removeMessages(2);
        handler.sendEmptyMessage(22);
    }
}
