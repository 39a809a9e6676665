/*
 * Turns a Request into a T and supplies a RequestConfig through getConfig.
 */
package unnamed;

public interface Converter<T> {
    RequestConfig getConfig();

    T convert(Request request);
}
