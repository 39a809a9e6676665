/*
 * Flow collector whose every emit call throws the error given at construction, whatever value is
 * emitted.
 */
package unnamed;

public final class ThrowingFlowEmitter implements FlowCollector2<Object> {
    public final Throwable error;
    public ThrowingFlowEmitter(Throwable th) {
        this.error = th;
    }

    @Override
    public final Object emit(Object obj, ResumeHandle<? super UnitResult> continuation) {
        // Rethrows the stored error without declaring checked exceptions
        throw ThrowingFlowEmitter.<RuntimeException>rethrow(this.error);
    }

    /**
     * Casting to the type parameter, inferred as RuntimeException, lets checked throwables escape
     * undeclared; the RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
