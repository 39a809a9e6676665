package unnamed;

import java.util.Map;

/**
 * Request handler contract in which handle and getPriority must be implemented. The defaults
 * report not silent, no label, and the handler itself when unwrapped.
 */
public interface RequestHandler {
   Object handle(ads_mobile_sdk.s41 request, Map params, ContinuationCallback continuation);

   int getPriority();

   default boolean isSilent() {
      return false;
   }

   default String getLabel() {
      return null;
   }

   default void onMessage(String message) {
      // getClass serves as a null check, so a null message throws NullPointerException.
      message.getClass();
   }

   default RequestHandler unwrap() {
      return this;
   }
}
