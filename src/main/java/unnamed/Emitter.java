/*
 * Abstract sink; subclasses receive each emitted value together with a w3.
 */
package unnamed;

public abstract class Emitter<I> {
    
    public abstract void emit(I value, w3 caller);
}
