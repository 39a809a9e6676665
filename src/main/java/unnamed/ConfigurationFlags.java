/*
 * Reads two duration flags from the flag store, each with a built-in default, and returns the raw
 * value of the resulting DurationValue.
 */
package unnamed;

public final class ConfigurationFlags extends FlagSource {
   public final long getJsEngineLoadTimeout() {
      DurationValue.Companion companion = DurationValue.COMPANION;
      // 60 seconds, passed to getFlag as the default for the engine load timeout.
      long timeout = Durations.of(60, TimeUnitKind.SECONDS);
      return ((DurationValue)this.getFlag("gads:js_eng_full_load:timeout_millis", new DurationValue(timeout), ads_mobile_sdk.es.a)).rawValue;
   }

   public final long getSdkCoreTtl() {
      DurationValue.Companion companion = DurationValue.COMPANION;
      // 30 days, passed to getFlag as the default for the core TTL.
      long ttl = Durations.of(30, TimeUnitKind.DAYS);
      return ((DurationValue)this.getFlag("gads:sdk_core_ttl_seconds", new DurationValue(ttl), ads_mobile_sdk.gs.a)).rawValue;
   }

   public ConfigurationFlags(FlagStore store) {
      super(store);
   }
}
