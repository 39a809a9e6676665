/*
 * Writes nested messages to a protobuf output stream as length-delimited fields and registers
 * itself as the stream's wrapper.
 */
package unnamed;

public final class MessageEncoder {
    public final ProtoOutputStream output;

    public MessageEncoder(ProtoOutputStream output) {
        byte[] emptyBytes = ProtoInternal.EMPTY_BYTES;
        this.output = output;
        output.wrapper = this;
    }

    public final void writeMessageField(int fieldNumber, Object value, ProtoSchema schema) {
        ProtoMessage message = (ProtoMessage) value;
        ProtoOutputStream stream = this.output;
        // Wire type 2 means length-delimited: the tag comes first, then the varint size, then the
        // message body written by the schema.
        stream.writeTag(fieldNumber, 2);
        stream.writeVarint32(message.getSerializedSize(schema));
        schema.writeTo(message, this);
    }
}
