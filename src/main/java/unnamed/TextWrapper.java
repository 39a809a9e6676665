/*
 * Concrete TextBase built from a string, adding nothing else.
 */
package unnamed;

public final class TextWrapper extends TextBase {
    public TextWrapper(String str) {
        super(str);
    }
}
