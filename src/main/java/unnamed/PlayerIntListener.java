/*
 * Passes each int it receives to v0 on the wrapped listener's enclosing instance, with fixed
 * arguments 1 and 19, and skips it while that instance's j0 is true.
 */
package unnamed;

import java.util.function.IntConsumer;

public final class PlayerIntListener implements IntConsumer {
    public final androidx.media3.exoplayer.c.e outer;

    public PlayerIntListener(androidx.media3.exoplayer.c.e listener) {
        super();
        this.outer = listener;
    }

    @Override
    public final void accept(int value) {
        androidx.media3.exoplayer.c player = this.outer.this$0;
        if (player.j0) {
            return;
        }
        player.v0(1, 19, value);
    }
}
