/*
 * Contract for a store that converts and deserializes records, reports readiness and takes
 * observers.
 */
package unnamed;

public interface ValueStore<E> {
    Object convert(E keyRecord);

    Object deserialize(Continuation flag, Object keyRecord);

    boolean isReady();

    void registerObserver(Observer observer);
}
