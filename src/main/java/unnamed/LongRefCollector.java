package unnamed;

/**
 * Stores the emitted value in the given reference and aborts the flow.
 */
public final class LongRefCollector implements FlowCollector2<Object> {
   public final o23 ref;

   public LongRefCollector(o23 ref) {
      super();
      this.ref = ref;
   }

   @Override
   public final Object emit(Object it, tg0<? super b24> continuation) {
      ref.a = it;
      throw new FlowAbortException(this);
   }
}
