/*
 * Works on messages whose extensions live in the FieldSet field of ExtendableMessage:
 * hasExtensions recognises them by type, getExtensions returns the set as stored, and
 * getMutableExtensions swaps in a private copy when the stored set is frozen. makeImmutable
 * freezes that set, and findExtensionByNumber resolves an extension from the registry by field
 * number and message.
 */
package unnamed;

import java.util.Map;

public final class LiteExtensionSchema extends ExtensionSchemaBase<GeneratedMessage2.ExtensionDescriptor> {
    @Override
    public final Object getExtensionValue(Object obj) {
        GeneratedMessage2.Extension extension = (GeneratedMessage2.Extension) obj;
        throw null;
    }

    @Override
    public final boolean hasExtensions(MessageLite messageLite) {
        // Any other message type reports no extensions.
        return messageLite instanceof GeneratedMessage2.ExtendableMessage;
    }

    @Override
    public final void makeImmutable(Object obj) {
        ((GeneratedMessage2.ExtendableMessage) obj).extensions.makeImmutable();
    }

    @Override
    public final void setExtensionValue(Object obj) {
        GeneratedMessage2.Extension extension = (GeneratedMessage2.Extension) obj;
        throw null;
    }

    @Override
    public final void clearExtensionValue(Object obj) {
        GeneratedMessage2.Extension extension = (GeneratedMessage2.Extension) obj;
        throw null;
    }

    @Override
    public final void serializeEntry(Map.Entry entry) {
        ((GeneratedMessage2.ExtensionDescriptor) entry.getKey()).getClass();
        throw null;
    }

    @Override
    public final FieldSet<GeneratedMessage2.ExtensionDescriptor> getExtensions(Object obj) {
        return ((GeneratedMessage2.ExtendableMessage) obj).extensions;
    }

    @Override
    public final FieldSet<GeneratedMessage2.ExtensionDescriptor> getMutableExtensions(Object obj) {
        GeneratedMessage2.ExtendableMessage extendableMessage = (GeneratedMessage2.ExtendableMessage) obj;
        FieldSet fieldSet = extendableMessage.extensions;
        // Copy on write: a frozen set is cloned and stored back, so later writes go to the clone
        // and later calls return it directly.
        if (fieldSet.isImmutable) {
            FieldSet clone = fieldSet.clone();
            extendableMessage.extensions = clone;
            return clone;
        }
        return fieldSet;
    }

    @Override
    public final void checkEntry(Map.Entry entry) {
        ((GeneratedMessage2.ExtensionDescriptor) entry.getKey()).getClass();
    }

    @Override
    public final GeneratedMessage2.Extension findExtensionByNumber(ExtensionRegistry extensionRegistry, MessageLite messageLite, int i) {
        // The key pairs the field number with the message, so one number can map to different
        // extensions on different messages.
        return extensionRegistry.extensionsByKey.get(new ExtensionRegistry.ObjectIntPair(i, messageLite));
    }
}
