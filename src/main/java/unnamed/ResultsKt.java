/*
 * Helpers for Kotlin Result failure values: createFailure wraps a non-null throwable, and
 * throwOnFailure rethrows the wrapped throwable, checked or not, when handed a failure and
 * otherwise returns.
 */
package unnamed;

import kotlin.Result;

public final class ResultsKt {
    public static final Result.Failure createFailure(Throwable exception) {
        // getClass() serves as a null check, so a null exception throws NullPointerException.
        exception.getClass();
        return new Result.Failure(exception);
    }

    public static void throwOnFailure(Object result) {
        try {
            if (result instanceof Result.Failure) {
                throw ((Result.Failure) result).exception;
            }
        } catch (Throwable fault) {
            throw rethrow(fault);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
