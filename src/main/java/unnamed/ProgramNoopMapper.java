/*
 * Maps a boolean result to the next program-update step: false yields an already-completed no-op
 * result, and true delegates to the service with argument 0.
 */
package unnamed;

public final class ProgramNoopMapper implements Mapper {
    public final ads_mobile_sdk.m24 programService;

    public ProgramNoopMapper(ads_mobile_sdk.m24 service) {
        this.programService = service;
    }

    @Override
    public final Session apply(Object obj) {
        // Unboxing throws NullPointerException if obj is null, and the cast throws
        // ClassCastException if obj is not a Boolean.
        boolean booleanValue = (Boolean) obj;
        ads_mobile_sdk.m24 service = this.programService;
        if (!booleanValue) {
            service.d.b(ads_mobile_sdk.ir0.EVENT_ID_PRIMARY_UPDATE_PROGRAM_NOOP_LOCAL_PROGRAM_STILL_VALID);
            return FutureHelpers.immediate(ads_mobile_sdk.l24.RESULT_NOOP_LOCAL_PROGRAM_STILL_VALID);
        }
        return service.c(0);
    }
}
