/*
 * A named entity for a function that adds nothing beyond the name passed to its NamedEntity base.
 */
package unnamed;

public final class NamedFunction extends NamedEntity {
    public NamedFunction(String str) {
        super(str);
    }
}
