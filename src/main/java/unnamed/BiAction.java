/*
 * Callback that takes a T and a U and returns nothing.
 */
package unnamed;

public interface BiAction<T, U> {
    
    void accept(T first, U second);
}
