/*
 * Performs one HTTP request on the calling thread and reports the outcome to the callback. The
 * connection is opened from url. The callback adds headers, and the user agent and timeout come
 * from the request object. When usePost is set, the body is sent as a POST; otherwise the
 * connection's default method is used. The response code and body go to onResponse, every
 * throwable goes to onFailure, and the connection is disconnected whenever one was opened.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.concurrent.TimeoutException;

public final class HttpRequestRunnable implements Runnable {
    public final HttpRequests.Callback callback;

    public final byte[] body;

    public final String contentType;
    public final ads_mobile_sdk.r91 request;
    public final String url;
    public final boolean usePost;

    public HttpRequestRunnable(ads_mobile_sdk.r91 request, String url, HttpRequests.Callback callback, boolean usePost, String contentType, byte[] body) {
        this.request = request;
        this.url = url;
        this.callback = callback;
        this.usePost = usePost;
        this.contentType = contentType;
        this.body = body;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            try {
                ads_mobile_sdk.r91 request = this.request;
                connection = (HttpURLConnection) URI.create(this.url).toURL().openConnection();
                this.callback.addHeaders(new ActionRunnable(5, connection), request.a);
                connection.setRequestProperty("User-Agent", request.b);
                // request.c is truncated to int and used as both the connect and read timeout, in
                // milliseconds as HttpURLConnection expects.
                int timeout = (int) request.c;
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                if (this.usePost) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    // Content-Type is set only when given; null leaves the connection's own
                    // default.
                    if (this.contentType != null) {
                        connection.setRequestProperty("Content-Type", this.contentType);
                    }
                    // Try-with-resources closes the stream, flushing the buffered body, before the
                    // response code is read.
                    try (BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream())) {
                        outputStream.write(this.body);
                    }
                }
                // Reading the response code sends the request when no body was written.
                int responseCode = connection.getResponseCode();
                byte[] responseBody = ads_mobile_sdk.r91.a(connection, responseCode);
                this.callback.onResponse(new ads_mobile_sdk.q91(responseCode, responseBody));
            } catch (SocketTimeoutException e) {
                this.callback.onFailure(new TimeoutException("Timeout: " + e.getMessage()));
            } catch (Throwable th) {
                this.callback.onFailure(th);
            }
        } finally {
            // Connection stays null if building the URI or opening failed, so there is nothing to
            // disconnect.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
