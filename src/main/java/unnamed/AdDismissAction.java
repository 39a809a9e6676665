package unnamed;

/** An interstitial was dismissed: app-open ads may show again. */
public final class AdDismissAction implements Action2 {
    public final int kind;

    public AdDismissAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        InterstitialManager.isSuppressed = false;
        return kotlin.Unit.INSTANCE;
    }
}
