/*
 * Exception that passes its message straight to the ads_mobile_sdk.da constructor.
 */
package unnamed;

public final class WrappedException extends ads_mobile_sdk.da {
    public WrappedException(String str) {
        super(str);
    }
}
