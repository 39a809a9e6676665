/*
 * Cronet UrlRequest status listener that passes every status code straight to the wrapped listener
 * and adds nothing of its own.
 */
package unnamed;

import org.chromium.net.UrlRequest;

public final class ForwardingStatusListener extends UrlRequest.StatusListener {

    public final UrlRequest.StatusListener delegate;

    public ForwardingStatusListener(UrlRequest.StatusListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onStatus(int status) {
        this.delegate.onStatus(status);
    }
}
