/*
 * Runnable whose action depends on kind. Kind 0 closes the holder's channel if there is one,
 * prints any IOException and clears the field. Every other kind reloads the phenotype flags
 * object.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.Channel;

public final class CloseChannelTask implements Runnable {
    public final int kind;
    public final Object target;

    public CloseChannelTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ChannelHolder holder = (ChannelHolder) obj;
                Channel channel = holder.channel;
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The field is cleared even after a failed close, so running the task again
                    // does not close the same channel.
                    holder.channel = null;
                    return;
                }
                return;
            default:
                ((PhenotypeFlags) obj).reload();
                return;
        }
    }
}
