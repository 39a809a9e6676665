package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {

    @Deprecated
    public final Status status;

    // Message is "<status code>: <status message>"
    public StatusException(Status status) {
        // A null status message leaves the text after the colon empty.
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }
}
