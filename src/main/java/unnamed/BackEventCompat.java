/*
 * Copies touch position, progress and swipe edge out of a platform BackEvent into final fields.
 * Each value is read through the shared BackEventReader, and toString prints all four.
 */
package unnamed;

import android.window.BackEvent;

public final class BackEventCompat {
    public final float progress;
    public final int swipeEdge;
    public final float touchX;
    public final float touchY;

    public BackEventCompat(BackEvent backEvent) {
        // getClass() on the argument throws NullPointerException for a null event before any
        // reader call.
        backEvent.getClass();
        BackEventReader reader = BackEventReader.INSTANCE;
        float x = reader.getTouchX(backEvent);
        float y = reader.getTouchY(backEvent);
        float progress = reader.getProgress(backEvent);
        int edge = reader.getSwipeEdge(backEvent);
        this.touchX = x;
        this.touchY = y;
        this.progress = progress;
        this.swipeEdge = edge;
    }

    @Override
    public final String toString() {
        return "BackEventCompat{touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + "}";
    }
}
