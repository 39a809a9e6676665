/*
 * Stub FieldDescriptorLike whose methods all throw NullPointerException through throw null, so it
 * can be constructed and passed around but must never be queried.
 */
package unnamed;

public final class PlaceholderFieldDescriptor implements FieldDescriptorLike {

    public PlaceholderFieldDescriptor() {
    }

    @Override
    public final boolean isRepeated() {
        throw null;
    }

    @Override
    public final int compareTo(Object fieldDescriptor) {
        throw null;
    }

    @Override
    public final MessageTypeRef getMessageType() {
        throw null;
    }

    @Override
    public final EnumTypeRef getEnumType() {
        throw null;
    }
}
