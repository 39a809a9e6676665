package unnamed;

import java.util.List;

import ads_mobile_sdk.ir0;
import ads_mobile_sdk.oy3;
import ads_mobile_sdk.yr3;
import ads_mobile_sdk.zx2;

/**
 * A function that triggers an update of the stored metadata and
 * reports the pending result under the matching event id.
 */
public final class MetadataUpdateFunction implements Mapper {

    // The session context used to access the storage object.
    public final yr3 session;
    
    public final zx2 loader;

    public MetadataUpdateFunction(yr3 session, zx2 loader) {
        this.session = session;
        this.loader = loader;
    }

    @Override
    public final AsyncResult apply(Object o) {
        // The list is unused; its arrival only triggers the update.
        List ignoredUploadResults = (List) o;
        yr3 yr3 = this.session;
        oy3 events = yr3.d;
        // Starts the metadata update and records it as an event.
        PendingResult result = yr3.a.a(this.loader);
        // The same pending result is recorded under this event id and then returned to the caller.
        events.a(ir0.EVENT_ID_ORCAS_STORAGE_UPDATE_METADATA, (AsyncResult) result);
        return result;
    }
}
