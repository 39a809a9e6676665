/*
 * Builder over a LiteMessage that adds nothing to GeneratedBuilder.
 */
package unnamed;

public final class AdConfigBuilderLite extends GeneratedBuilder {
    public AdConfigBuilderLite(LiteMessage liteMessage) {
        super(liteMessage);
    }
}
