/*
 * A single-method interface that reports whether a condition currently holds.
 */
package unnamed;

public interface Satisfiable {
    boolean isSatisfied();
}
