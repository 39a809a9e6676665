/*
 * A MessageType implementation with no state or behavior of its own.
 */
package unnamed;

public final class EmptyMessageType implements MessageType {
}
