/*
 * Builds protobuf-style messages using a copy-on-write message field. build freezes the message
 * through its schema and checks that it is initialized, and clone hands the same frozen message to
 * a new builder. ensureMutable replaces a frozen message with a fresh one merged from it before
 * any change, so frozen messages that are shared stay untouched.
 */
package unnamed;

public class GeneratedBuilder<MessageType extends GeneratedMessage2<MessageType, BuilderType>, BuilderType extends GeneratedBuilder<MessageType, BuilderType>> extends AbstractBuilder<MessageType, BuilderType> {
    public final GeneratedMessage2 defaultInstance;
    public GeneratedMessage2 message;

    public GeneratedBuilder(MessageType defaultInstance) {
        this.defaultInstance = defaultInstance;
        // The default instance must not be mutable; otherwise an error is logged and the
        // constructor throws.
        if (!defaultInstance.isMutable()) {
            this.message = (GeneratedMessage2) defaultInstance.dynamicMethod(4);
        } else {
            Log2.error("Default instance must be immutable.");
            throw null;
        }
    }

    public final void ensureMutable() {
        // When the message is frozen, a fresh message is obtained from dynamicMethod(4), the
        // frozen one is merged into it through its schema, and the fresh one replaces it.
        if (!message.isMutable()) {
            GeneratedMessage2 message = (GeneratedMessage2) defaultInstance.dynamicMethod(4);
            SchemaRegistry.instance.schemaFor(message.getClass()).mergeFrom(message, this.message);
            this.message = message;
        }
    }

    public final MessageType build() {
        GeneratedMessage2 result = message;
        // A mutable message is frozen in place before being returned, so later edits must go
        // through ensureMutable.
        if (result.isMutable()) {
            SchemaRegistry.instance.schemaFor(result.getClass()).makeImmutable(result);
            result.markImmutable();
            result = message;
        }
        // An uninitialized result throws MessageNotInitializedException instead of being returned.
        if (!GeneratedMessage2.isInitialized(result, true)) {
            throw new MessageNotInitializedException();
        }
        return (MessageType) result;
    }

    @Override
    public final Object clone() {
        GeneratedBuilder<MessageType, BuilderType> builder = (GeneratedBuilder<MessageType, BuilderType>) defaultInstance.dynamicMethod(5);
        // Both branches leave the new builder and this one sharing one frozen message.
        if (message.isMutable()) {
            SchemaRegistry.instance.schemaFor(message.getClass()).makeImmutable(message);
            message.markImmutable();
            builder.message = message;
            return builder;
        } else {
            builder.message = message;
            return builder;
        }
    }


}
