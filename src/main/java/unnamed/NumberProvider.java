/*
 * Converts an element read through a TokenReader into a Number, and signals a read problem with
 * ReadFailure.
 */
package unnamed;

public interface NumberProvider {
    Number toNumber(TokenReader element) throws ReadFailure;
}
