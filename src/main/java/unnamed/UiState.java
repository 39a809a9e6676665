/*
 * Models a screen's display state as a small closed hierarchy: two stateless singletons plus an
 * error state that carries its message and compares by value.
 */
package unnamed;

public abstract class UiState {

    public static final class IdleState extends UiState {
        /**
         * The single shared instance is the only one created here, and with no equals override it
         * compares by identity.
         */
        public static final IdleState instance = new IdleState();
    }

    public static final class HiddenState extends UiState {
        public static final HiddenState instance = new HiddenState();
    }

    public static final class ShowError extends UiState {
        public final String message;

        public ShowError(String message) {
            this.message = message;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ShowError)) {
                return false;
            }
            ShowError other = (ShowError) o;
            // areEqual tolerates nulls, so two errors with null messages are equal.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(message, other.message)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // The hash depends only on message, matching equals so equal errors hash alike.
            return message.hashCode();
        }

        @Override
        public final String toString() {
            return "ShowError(message=" + message + ")";
        }
    }
}
