/*
 * Extends SessionBase with getSdkSession, returning an ads_mobile_sdk.n13 instance.
 */
package unnamed;

public interface SdkSessionProvider extends SessionBase {
    ads_mobile_sdk.n13 getSdkSession();
}
