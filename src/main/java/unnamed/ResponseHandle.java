/*
 * Lets callers read a response's info or destroy the response.
 */
package unnamed;

public interface ResponseHandle {
    void destroy();

    ResponseInfo getResponseInfo();
}
