package unnamed;

/** The size, in dp, of the banner an ad request asks for. */
public final class AdUnitConfig {
    public final int widthDp;
    public final int heightDp;

    public AdUnitConfig(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
