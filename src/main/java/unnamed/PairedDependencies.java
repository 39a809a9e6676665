/*
 * Holds two fixed dependencies, typed ff3 and ls1, as a Dependency, with no behaviour beyond
 * keeping them.
 */
package unnamed;

public final class PairedDependencies implements Dependency
{
    public final ads_mobile_sdk.ff3 first;
    public final ads_mobile_sdk.ls1 second;

    public PairedDependencies(final ads_mobile_sdk.ff3 first, final ads_mobile_sdk.ls1 second) {
        this.first = first;
        this.second = second;
    }
}
