package unnamed;

/** Set once its action has run (InterstitialManager.invokeOnce). */
public final class OnceFlag {
    public boolean done;
}
