package unnamed;

/**
 * A message that can serialize itself and create builders for its own type.
 */
public interface WritableMessage extends MessageLiteOrBuilder {

  /** Writes the message to the given output. */
  void writeTo(MessageOutputStream output);

  /** Get the number of bytes required to encode this message. */
  int getSerializedSize();

  /** Gets a new builder for the type. */
  GeneratedMessage2.Builder newBuilderForType();

  /** Builder for a message. */
  interface MessageBuilder extends MessageLiteOrBuilder, Cloneable {
    /** Builds the message. */
    GeneratedMessage2 build();
  }
}
