/*
 * A single-method predicate that decides whether a given span matches.
 */
package unnamed;

public interface EventFilter {
    boolean matches(ProtoList span);
}
