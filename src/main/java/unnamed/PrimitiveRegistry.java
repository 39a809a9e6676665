/*
 * Holds key and parameter parsers and serializers in a KeysetHandleSnapshot kept behind an
 * AtomicReference. Each register method is synchronized: it builds a Builder from the current
 * snapshot, adds its entry to one of four maps, then sets a new snapshot. Readers such as
 * createPrimitive make a single get() without locking. Registering under a key already taken
 * passes only when the old and new objects are equal both ways; otherwise
 * KeyHandler.throwWithMessage is called. The static INSTANCE starts with one key serializer
 * already registered.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class PrimitiveRegistry {
    public static final PrimitiveRegistry INSTANCE;
    public final AtomicReference<KeysetHandleSnapshot> registry;

    static {
        // Any failure while building INSTANCE goes to InitErrors.rethrow; if that returns, it is
        // wrapped in ExceptionInInitializerError, so the class cannot load without a registry.
        try {
            PrimitiveRegistry primitiveRegistry = new PrimitiveRegistry();
            Class<RegisteredKey> cls = RegisteredKey.class;
            SerializerFunction tag = new SerializerFunction(5);
            primitiveRegistry.registerKeySerializer(new KeyFactoryAdapter(cls, tag));
            INSTANCE = primitiveRegistry;
        } catch (Exception e) {
            InitErrors.rethrow(e);
            throw new ExceptionInInitializerError(e);
        }
    }

    public PrimitiveRegistry() {
        // The first snapshot comes from a no-argument Builder, before any registration.
        KeysetHandleSnapshot.Builder builder = new KeysetHandleSnapshot.Builder();
        KeysetHandleSnapshot baseBuilder = new KeysetHandleSnapshot(builder);
        this.registry = new AtomicReference<>(baseBuilder);
    }

    public final PayloadDecoder createPrimitive(Key key) throws GeneralSecurityException {
        // A single read of the reference, so the lookup below uses one consistent snapshot even
        // while another thread registers.
        KeysetHandleSnapshot baseBuilder = this.registry.get();
        // Called only to throw NullPointerException if the reference holds null.
        baseBuilder.getClass();
        // The lookup pairs the key's runtime class with its object identifier. Parsers from
        // registerKeyParser are filed with KeyType.class as the class part.
        KeysetHandleSnapshot.ParserKey parserKey = new KeysetHandleSnapshot.ParserKey(key.getClass(), key.getObjectIdentifier());
        HashMap hashMap = baseBuilder.keyParsers;
        if (hashMap.containsKey(parserKey)) {
            return ((KeyParser) hashMap.get(parserKey)).parseKey(key);
        }
        // A missing parser goes to MessageThrower.throwWithSuffix with the lookup key; null is
        // returned only if that call returns.
        MessageThrower.throwWithSuffix(parserKey, " available", "No Key Parser for requested key type ");
        return null;
    }

    public final synchronized <SerializationT extends Key> void registerKeyParser(KeyParser<SerializationT> keyParser) {
        KeysetHandleSnapshot baseBuilder = this.registry.get();
        // Works on a Builder made from the current snapshot, so readers keep seeing the old
        // snapshot until the set below.
        KeysetHandleSnapshot.Builder builder = new KeysetHandleSnapshot.Builder(baseBuilder);
        keyParser.getClass();
        Class<KeyType> cls = KeyType.class;
        ByteString objectIdentifier = keyParser.objectIdentifier;
        // Entries are keyed by KeyType.class plus the parser's objectIdentifier, so two parsers
        // with the same identifier share one slot.
        KeysetHandleSnapshot.ParserKey parserKey = new KeysetHandleSnapshot.ParserKey(cls, objectIdentifier);
        HashMap hashMap = builder.keyParsers;
        if (hashMap.containsKey(parserKey)) {
            KeyParser keyParser2 = (KeyParser) hashMap.get(parserKey);
            // Equality is checked in both directions so that a one-sided equals cannot let a
            // different parser through. An equal duplicate leaves the map as it was, but a new
            // snapshot is still set.
            if (!keyParser2.equals(keyParser) || !keyParser.equals(keyParser2)) {
                KeyHandler.throwWithMessage(parserKey, "Attempt to register non-equal parser for already existing object of type: ");
            }
        } else {
            hashMap.put(parserKey, keyParser);
        }
        // Publishing only after the map change, inside the synchronized method, keeps two
        // registrations from both starting from the same old snapshot and losing one entry.
        KeysetHandleSnapshot baseBuilder2 = new KeysetHandleSnapshot(builder);
        this.registry.set(baseBuilder2);
    }

    public final synchronized <KeyT extends PayloadDecoder, SerializationT extends Key> void registerKeySerializer(KeySerializer<KeyT, SerializationT> keySerializer) {
        KeysetHandleSnapshot.Builder builder = new KeysetHandleSnapshot.Builder(this.registry.get());
        // Serializers are keyed by the key class they handle plus KeyType.class, so each key class
        // can have one serializer.
        KeysetHandleSnapshot.SerializerKey serializerKey = new KeysetHandleSnapshot.SerializerKey(keySerializer.keyClass, KeyType.class);
        HashMap hashMap = builder.keySerializers;
        if (hashMap.containsKey(serializerKey)) {
            KeySerializer keySerializer2 = (KeySerializer) hashMap.get(serializerKey);
            // Same two-way equality rule as for parsers: an equal re-registration is accepted
            // quietly.
            if (!keySerializer2.equals(keySerializer) || !keySerializer.equals(keySerializer2)) {
                KeyHandler.throwWithMessage(serializerKey, "Attempt to register non-equal serializer for already existing object of type: ");
            }
        } else {
            hashMap.put(serializerKey, keySerializer);
        }
        KeysetHandleSnapshot baseBuilder = new KeysetHandleSnapshot(builder);
        this.registry.set(baseBuilder);
    }

    /**
     * Same copy, check and publish steps as registerKeyParser, but on parametersParsers keyed by
     * ParametersType.class and the parser's objectIdentifier.
     */
    public final synchronized <SerializationT extends Key> void registerParametersParser(ParametersParser<SerializationT> parametersParser) {
        KeysetHandleSnapshot baseBuilder = this.registry.get();
        KeysetHandleSnapshot.Builder builder = new KeysetHandleSnapshot.Builder(baseBuilder);
        parametersParser.getClass();
        Class<ParametersType> cls = ParametersType.class;
        ByteString objectIdentifier = parametersParser.objectIdentifier;
        KeysetHandleSnapshot.ParserKey parserKey = new KeysetHandleSnapshot.ParserKey(cls, objectIdentifier);
        HashMap hashMap = builder.parametersParsers;
        if (hashMap.containsKey(parserKey)) {
            ParametersParser parametersParser2 = (ParametersParser) hashMap.get(parserKey);
            if (!parametersParser2.equals(parametersParser) || !parametersParser.equals(parametersParser2)) {
                KeyHandler.throwWithMessage(parserKey, "Attempt to register non-equal parser for already existing object of type: ");
            }
        } else {
            hashMap.put(parserKey, parametersParser);
        }
        KeysetHandleSnapshot baseBuilder2 = new KeysetHandleSnapshot(builder);
        this.registry.set(baseBuilder2);
    }

    /**
     * Mirrors registerKeySerializer for parameters: keyed by the parameters class plus
     * ParametersType.class and stored in parametersSerializers.
     */
    public final synchronized <ParametersT extends KeyParameters, SerializationT extends Key> void registerParametersSerializer(ParametersSerializer<ParametersT, SerializationT> parametersSerializer) {
        KeysetHandleSnapshot.Builder builder = new KeysetHandleSnapshot.Builder(this.registry.get());
        KeysetHandleSnapshot.SerializerKey serializerKey = new KeysetHandleSnapshot.SerializerKey(parametersSerializer.parametersClass, ParametersType.class);
        HashMap hashMap = builder.parametersSerializers;
        if (hashMap.containsKey(serializerKey)) {
            ParametersSerializer parametersSerializer2 = (ParametersSerializer) hashMap.get(serializerKey);
            if (!parametersSerializer2.equals(parametersSerializer) || !parametersSerializer.equals(parametersSerializer2)) {
                KeyHandler.throwWithMessage(serializerKey, "Attempt to register non-equal serializer for already existing object of type: ");
            }
        } else {
            hashMap.put(serializerKey, parametersSerializer);
        }
        KeysetHandleSnapshot baseBuilder = new KeysetHandleSnapshot(builder);
        this.registry.set(baseBuilder);
    }
}
