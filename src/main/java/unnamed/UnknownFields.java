/*
 * Keeps fields in two parallel arrays, with each tag holding the field number above three
 * wire-type bits. Values are Long for wire types 0 and 1, ByteBlock for 2, a nested UnknownFields
 * for 3 and Integer for 5. add appends entries while the instance is mutable, growing the arrays
 * through ensureCapacity. getSerializedSize sums the byte cost of each field and caches the total.
 * writeTo emits the fields in the order they were added, through the writer's CodedSink.
 */
package unnamed;

import java.util.Arrays;

public final class UnknownFields {
    /**
     * EMPTY is shared and immutable, with zero-length arrays, so an add on it always goes to
     * ModificationGuard.fail.
     */
    public static final UnknownFields EMPTY = new UnknownFields(0, new int[0], new Object[0], false);
    /**
     * -1 marks the size as not yet computed; getSerializedSize stores its total here and returns
     * it on later calls.
     */
    public int cachedSize = -1;
    /**
     * Only the first count slots are in use; the arrays are usually longer.
     */
    public int count;
    public int[] tags;
    public Object[] values;
    public boolean mutable;

    public UnknownFields() {
        // A new mutable instance starts with room for 8 fields.
        this(0, new int[8], new Object[8], true);
    }

    public UnknownFields(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    // Varint byte lengths are derived from leading-zero counts: (352 - nlz * 9) >>> 6 for ints,
    // (640 - nlz * 9) >>> 6 for longs.
    public final int getSerializedSize() {
        int size = this.cachedSize;
        if (size == -1) {
            int total = 0;
            for (int i = 0; i < this.count; i++) {
                int tag = this.tags[i];
                // Example of the tag-size formula: field 1 gives 1 << 3 = 8, which has 28 leading
                // zeros, so (352 - 252) >>> 6 = 1 byte; field 16 gives 128, which has 24, so (352
                // - 216) >>> 6 = 2 bytes.
                int fieldNumber = tag >>> 3;
                int wireType = tag & 7;
                int fieldSize;
                if (wireType != 0) {
                    if (wireType != 1) {
                        if (wireType != 2) {
                            if (wireType == 3) {
                                // A group costs its tag twice, once for the start marker and once
                                // for the end marker, plus the nested size, which is computed
                                // recursively.
                                int tagBits = Integer.numberOfLeadingZeros(fieldNumber << 3) * 9;
                                int groupSize = ((UnknownFields) this.values[i]).getSerializedSize();
                                int tagSize = 352 - tagBits >>> 6;
                                total = IntSums.add(tagSize, tagSize, groupSize, total);
                                continue;
                            }
                            // Wire types 4, 6 and 7 have no size case here and are reported
                            // through SneakyThrow.raise.
                            if (wireType != 5) {
                                SneakyThrow.raise(new InvalidWireTypeException());
                                return 0;
                            }
                            ((Integer) this.values[i]).getClass();
                            fieldSize = (352 - Integer.numberOfLeadingZeros(fieldNumber << 3) * 9 >>> 6) + 4;
                        } else {
                            ByteBlock block = (ByteBlock) this.values[i];
                            int tagBits = Integer.numberOfLeadingZeros(fieldNumber << 3) * 9;
                            int length = block.size();
                            // The cost is the tag, plus the length prefix sized by
                            // VarintSizes.sizeBits, plus the raw bytes.
                            fieldSize = (352 - tagBits >>> 6) + ((VarintSizes.sizeBits(length, 9, 352) >>> 6) + length);
                        }
                    } else {
                        ((Long) this.values[i]).getClass();
                        // Fixed64 costs the tag plus 8 bytes, whatever the value.
                        fieldSize = (352 - Integer.numberOfLeadingZeros(fieldNumber << 3) * 9 >>> 6) + 8;
                    }
                } else {
                    long longValue = (Long) this.values[i];
                    // For example, a varint value of 300 has 55 leading zeros, so (640 - 495) >>>
                    // 6 = 2 bytes; a value of 0 still costs (640 - 576) >>> 6 = 1 byte.
                    fieldSize = (352 - Integer.numberOfLeadingZeros(fieldNumber << 3) * 9 >>> 6)
                            + (640 - Long.numberOfLeadingZeros(longValue) * 9 >>> 6);
                }
                total = fieldSize + total;
            }
            this.cachedSize = total;
            return total;
        }
        return size;
    }

    public final void add(int tag, Object value) {
        if (this.mutable) {
            // Capacity is ensured before the write, so the tag and its value always land in the
            // same new slot.
            ensureCapacity(this.count + 1);
            int[] tags = this.tags;
            int count = this.count;
            tags[count] = tag;
            this.values[count] = value;
            this.count = count + 1;
            return;
        }
        // On an immutable instance nothing is stored, and the failure is left to
        // ModificationGuard.
        ModificationGuard.fail();
    }

    public final void writeTo(FieldWriter writer) {
        CodedSink sink = writer.sink;
        if (this.count != 0) {
            for (int i = 0; i < this.count; i++) {
                int tag = this.tags[i];
                Object value = this.values[i];
                int fieldNumber = tag >>> 3;
                int wireType = tag & 7;
                if (wireType != 0) {
                    if (wireType != 1) {
                        if (wireType != 2) {
                            if (wireType != 3) {
                                if (wireType != 5) {
                                    // The return stops the loop, so fields after an invalid wire
                                    // type are not written.
                                    ErrorSink.raise(new InvalidWireTypeException());
                                    return;
                                }
                                sink.writeFixed32(fieldNumber, (Integer) value);
                            } else {
                                // A group is written as a start tag (wire type 3), then the nested
                                // fields through the same writer, then an end tag (wire type 4)
                                // with the same field number.
                                sink.writeTag(fieldNumber, 3);
                                ((UnknownFields) value).writeTo(writer);
                                sink.writeTag(fieldNumber, 4);
                            }
                        } else {
                            sink.writeBytes(fieldNumber, (ByteBlock) value);
                        }
                    } else {
                        sink.writeFixed64(fieldNumber, (Long) value);
                    }
                } else {
                    sink.writeVarint64(fieldNumber, (Long) value);
                }
            }
        }
    }

    public final void ensureCapacity(int minCapacity) {
        int[] tags = this.tags;
        if (minCapacity > tags.length) {
            int count = this.count;
            // Growth is 1.5 times the count when that is enough; for example a count of 8 with a
            // minimum of 9 grows to 12.
            int grown = count / 2 + count;
            if (grown >= minCapacity) {
                minCapacity = grown;
            }
            // The floor of 8 means growing from EMPTY-like zero-length arrays (count 0, minimum 1)
            // gives 8 slots.
            if (minCapacity < 8) {
                minCapacity = 8;
            }
            this.tags = Arrays.copyOf(tags, minCapacity);
            this.values = Arrays.copyOf(this.values, minCapacity);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof UnknownFields)) {
            return false;
        }
        UnknownFields other = (UnknownFields) obj;
        int count = this.count;
        // Only the first count tags and values are compared, so array capacity does not affect
        // equality; nested groups compare recursively through their own equals.
        if (count == other.count) {
            int[] tags = this.tags;
            int[] otherTags = other.tags;
            for (int i = 0; i < count; i++) {
                if (tags[i] != otherTags[i]) {
                    return false;
                }
            }
            Object[] values = this.values;
            Object[] otherValues = other.values;
            int valueCount = this.count;
            for (int i = 0; i < valueCount; i++) {
                if (!values[i].equals(otherValues[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int count = this.count;
        // 527 is 17 * 31. Like equals, the hash reads only the first count entries, so equal
        // instances with different capacities hash the same.
        int base = count + 527;
        int[] tags = this.tags;
        int tagHash = 17;
        for (int i = 0; i < count; i++) {
            tagHash = tagHash * 31 + tags[i];
        }
        int combined = (base * 31 + tagHash) * 31;
        Object[] values = this.values;
        int valueCount = this.count;
        int valueHash = 17;
        for (int i = 0; i < valueCount; i++) {
            valueHash = valueHash * 31 + values[i].hashCode();
        }
        return combined + valueHash;
    }
}
