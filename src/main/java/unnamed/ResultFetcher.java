/*
 * ResultSource with one fetch call taking a boolean flag and a continuation.
 */
package unnamed;

public interface ResultFetcher extends ResultSource {
    Object fetch(boolean flag, CoroutineContinuation continuation);
}
