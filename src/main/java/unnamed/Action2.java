package unnamed;

/**
 * A deferred action: invoke runs it and returns its result (Unit when there is none).
 */
public interface Action2 {
    Object invoke();
}
