/*
 * Contract for values that can report whether they count as true.
 */
package unnamed;

public interface Truthable {
    boolean isTruthy();
}
