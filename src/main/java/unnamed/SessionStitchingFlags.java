/*
 * Exposes the boolean flag measurement.session_stitching_token_enabled, registered with default
 * false, through isTruthy.
 */
package unnamed;

public final class SessionStitchingFlags implements Truthable {
   @Deprecated
   public static final FlagValue sessionStitchingTokenEnabled = FlagRegistry.shared.booleanFlag("measurement.session_stitching_token_enabled", false);

   @Override
   public final boolean isTruthy() {
      return (Boolean) sessionStitchingTokenEnabled.get();
   }
}
