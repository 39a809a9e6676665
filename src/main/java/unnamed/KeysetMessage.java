/*
 * Keyset message in the protobuf-lite generated style, with a registered default instance and a
 * dynamicMethod dispatcher keyed by an integer code. It holds two repeated fields, keys and
 * keyEntries, whose setters copy before writing, while the getters return the stored lists
 * directly.
 */
package unnamed;

import java.util.List;

public final class KeysetMessage extends SessionStateConfig implements SessionStateSource {
    private static volatile MessageParser PARSER;
    private static final KeysetMessage DEFAULT_INSTANCE = new KeysetMessage();
    /**
     * Bit 0 records whether primaryKeyId was set, and hasPrimaryKeyId tests only that bit.
     */
    private int bitField0;
    private int primaryKeyId;
    private ProtoList keyEntries = ProtoUtil.EMPTY_LIST;
    private boolean flagH;
    private boolean flagI;
    private ProtoList keys = ProtoUtil.EMPTY_LIST;

    static {
        registerDefaultInstance(KeysetMessage.class, DEFAULT_INSTANCE);
    }

    public final boolean hasPrimaryKeyId() {
        return (bitField0 & 1) != 0;
    }

    public final int getPrimaryKeyId() {
        return primaryKeyId;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Codes are shifted down by one: 1 returns byte 1, 3 the schema info, 4 a new empty
        // message, 5 a builder, 6 the default instance and 7 the parser. Any other code reaches
        // throw null, which raises NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] messageInfo = {"", "", "", KeyEntry.class, "", KeyEntryProto.class, "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", messageInfo);
            case 3:
                return new KeysetMessage();
            case 4:
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Lazily creates the parser with double-checked locking
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (KeysetMessage.class) {
                        // The field is re-read under the lock so that a parser published by
                        // another thread is reused; volatile makes that write visible to other
                        // threads.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final KeyEntry getKey(int i) {
        return (KeyEntry) keys.get(i);
    }

    public final int getKeyCount() {
        return keys.size();
    }

    public final List getKeyList() {
        return keys;
    }

    public final void setKey(int i, KeyEntry keyEntry) {
        // A non-modifiable list, possibly the shared ProtoUtil.EMPTY_LIST the field starts as, is
        // first replaced by a mutable copy so the shared list is never written. i must already be
        // a valid index.
        if (!keys.isModifiable()) {
            keys = MessageFormatter.mutableCopy(keys);
        }
        keys.set(i, keyEntry);
    }

    public final KeyEntryProto getKeyEntry(int i) {
        return (KeyEntryProto) keyEntries.get(i);
    }

    public final int getKeyEntryCount() {
        return keyEntries.size();
    }

    public final ProtoList getKeyEntries() {
        return keyEntries;
    }

    public final void setKeyEntry(int i, KeyEntryProto keyEntryProto) {
        // keyEntries follows the same copy-before-write rule as keys.
        if (!keyEntries.isModifiable()) {
            keyEntries = MessageFormatter.mutableCopy(keyEntries);
        }
        keyEntries.set(i, keyEntryProto);
    }
}
