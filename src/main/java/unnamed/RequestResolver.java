/*
 * Declares one resolve method that takes a request and a Continuation and returns Object.
 */
package unnamed;

public interface RequestResolver extends Resolvable {

  Object resolve(ads_mobile_sdk.z34 request, Continuation continuation);
}
