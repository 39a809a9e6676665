/*
 * HTTP error that records an unexpected response code and the response headers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class ResponseCodeException extends HttpError {
    public final int responseCode;
    public final Map<String, List<String>> headers;

    /**
     * Passes the fixed error code 2004 and a message built from the response code. The map is
     * stored as given.
     */
    public ResponseCodeException(int responseCode, RequestSpec requestSpec, Map map) {
        super(2004, requestSpec, Strings2.format(responseCode, "Response code: "));
        this.responseCode = responseCode;
        this.headers = map;
    }
}
