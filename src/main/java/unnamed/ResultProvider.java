/*
 * Single-method contract for handing out a ProvidedResult.
 */
package unnamed;

public interface ResultProvider {
    public ProvidedResult getResult();
}
