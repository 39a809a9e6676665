/*
 * Interface whose four hooks all have defaults: onStart, onStop and onPause return b24.a without
 * using their arguments, and onReset does nothing.
 */
package unnamed;

public interface DefaultHandler {
    default Object onStart(boolean isScreenOn, tg0 continuation) {
        return b24.a;
    }

    default Object onStop(tg0 continuation) {
        return b24.a;
    }

    default void onReset() {
    }

    default Object onPause(boolean isScreenOn, tg0 continuation) {
        return b24.a;
    }
}
