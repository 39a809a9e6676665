package unnamed;

/** One-off events of the paywall, shown once by UpgradeActivity. */
public abstract class UiEvent {
    public static final class ShowError extends UiEvent {
        public final String message;

        public ShowError(String message) {
            this.message = message;
        }
    }
}
