/*
 * Turns an ad-request parameter object into a Session. It reads the kind code from x$1() and picks
 * one of two RequestFactory.create overloads, using the factory's c field.
 */
package unnamed;

public final class AdRequestMapper implements Mapper {
    public final ads_mobile_sdk.m24 factory;

    public AdRequestMapper(ads_mobile_sdk.m24 factory) {
        this.factory = factory;
    }

    @Override // unnamed.Mapper
    public final Session apply(Object obj) {
        ads_mobile_sdk.ms0 adRequestParameters = (ads_mobile_sdk.ms0) obj;
        RequestFactory requestFactory = this.factory.c;
        // Kind 2 passes w() and v().i(). Kind 3 also passes y().i() between them. Any other kind
        // goes to KeyProtoAdapter.throwAssertion.
        if (adRequestParameters.x$1() == 2) {
            return requestFactory.create(adRequestParameters.w(), adRequestParameters.v().i());
        }
        if (adRequestParameters.x$1() != 3) {
            KeyProtoAdapter.throwAssertion("Unreachable");
            return null;
        }
        return requestFactory.create(adRequestParameters.w(), adRequestParameters.y().i(), adRequestParameters.v().i());
    }
}
