/*
 * Delivers one stored audio focus change to the onAudioFocusChange of the listener's b field when
 * run, so the change can be handed to another thread or executor as a Runnable.
 */
package unnamed;

public final class AudioFocusChangeTask implements Runnable {
    public final int focusChange;
    public final ck.b listener;

    public AudioFocusChangeTask(ck.b listener, int focusChange) {
        super();
        this.listener = listener;
        this.focusChange = focusChange;
    }

    @Override
    public final void run() {
        this.listener.b.onAudioFocusChange(this.focusChange);
    }

}
