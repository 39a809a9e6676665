/*
 * Turns a ko3 network response into a T and gives the qc3 request.
 */
package unnamed;

public interface Fetcher<T> {

    T parse(ko3 networkResponse);

    qc3 getRequest();
}
