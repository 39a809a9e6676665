/*
 * Combines ListenerBase with StringChecker, whose default check throws only on a null string.
 */
package unnamed;

public interface StringListener extends ListenerBase, StringChecker {
    @Override // unnamed.StringChecker
    default void checkString(String s) {
        s.getClass();
    }
}
