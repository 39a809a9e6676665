/*
 * StatusException subtype that only passes its Status to the parent.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusFailure extends StatusException {
    public StatusFailure(Status status) {
        super(status);
    }
}
