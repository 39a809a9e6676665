package unnamed;

public final class ResultsKt {
    public static final ResultBox.ResultFailure createFailure(Throwable exception) {
        exception.getClass();
        return new ResultBox.ResultFailure(exception);
    }

    public static void throwOnFailure(Object result) {
        try {
            if (result instanceof ResultBox.ResultFailure) {
                throw ((ResultBox.ResultFailure) result).exception;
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
