/*
 * Defines an immutable message with a name, boolean flags, a count and an entry list, built and
 * read through a shared schema machinery. A single DEFAULT_INSTANCE, registered in the static
 * block, is the prototype for new instances, builders and the parser. parseFrom reads a stream
 * into a fresh mutable copy, freezes it, checks initialization and turns stream and parse errors
 * into ParseFailure. dynamicMethod answers the machinery's requests by numeric code.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ParsedMessage extends SessionStateConfig implements SessionStateSource {
    private static final ParsedMessage DEFAULT_INSTANCE;
    private int bitField;
    private boolean enabledFlag;
    private int count;
    private boolean hasEstimate;
    private boolean hasMeasurement;
    private boolean hasReference;
    private String name = "";
    private ProtoList entries = ProtoLists.EMPTY;
    private static volatile MessageParser parserCache;

    public static ParsedMessage parseFrom(InputStream input, ExtensionLookup extensionRegistry) throws ParseFailure {
        SessionStateConfig instance = DEFAULT_INSTANCE;
        StreamSource newInstance = StreamSource.fromStream(input, 4096);
        // A new mutable copy is filled and then made immutable, so the shared default instance is
        // never modified.
        SessionStateConfig sessionStateConfig = instance.newMutableInstance();
        try {
            SchemaHandler mergeFrom = Schemas.INSTANCE.schemaFor(sessionStateConfig.getClass());
            // The stream source is wrapped with a 4096-byte buffer; its existing reader is reused
            // if present, otherwise a new InputReader is made over it.
            InputReader inputReader = newInstance.reader;
            if (inputReader == null) {
                inputReader = new InputReader(newInstance);
            }
            mergeFrom.mergeFrom(sessionStateConfig, inputReader, extensionRegistry);
            mergeFrom.makeImmutable(sessionStateConfig);
        } catch (ParseFailure e2) {
            // A ParseFailure flagged as wrapped is wrapped once more with the same message. An
            // IOException or RuntimeException whose cause is a ParseFailure is unwrapped to it.
            // Other IOExceptions become ParseFailure, and other RuntimeExceptions pass through
            // unchanged.
            if (e2.wrapped) {
                throw new ParseFailure(e2.getMessage(), e2);
            }
            throw e2;
        } catch (ProtoException p1) {
            throw p1.toParseFailure();
        } catch (IOException e) {
            if (e.getCause() instanceof ParseFailure) {
                throw ((ParseFailure) e.getCause());
            }
            throw new ParseFailure(e.getMessage(), e);
        } catch (RuntimeException r1) {
            if (r1.getCause() instanceof ParseFailure) {
                throw ((ParseFailure) r1.getCause());
            }
            throw r1;
        }
        // Runs after makeImmutable, so the check sees the finished message.
        SessionStateConfig.checkInitialized(sessionStateConfig);
        return (ParsedMessage) sessionStateConfig;
    }

    static {
        ParsedMessage message = new ParsedMessage();
        DEFAULT_INSTANCE = message;
        SessionStateConfig.registerDefaultInstance(ParsedMessage.class, message);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Codes are shifted down by one: 1 returns the byte 1, 3 the schema info, 4 a new
        // instance, 5 a builder, 6 the default instance and 7 the parser. Code 2 and any other
        // value reach throw null, which throws NullPointerException.
        switch ((methodToInvoke - 1)) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] o = new Object[]{
                        "",
                        "",
                        "",
                        "",
                        "",
                        ProtoDefaults.DEFAULT,
                        "",
                        "",
                        ""
                };
                return new MessageInfoData(ParsedMessage.DEFAULT_INSTANCE, "", o);
            }
            case 3:
                return new ParsedMessage();
            case 4:
                return new ParsedMessageBuilder(ParsedMessage.DEFAULT_INSTANCE);
            case 5:
                return ParsedMessage.DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile parserCache creates one shared parser
                // lazily; the second read inside the lock stops two threads from both installing
                // one.
                MessageParser p = ParsedMessage.parserCache;
                if (p == null) {
                    synchronized (ParsedMessage.class) {
                        p = ParsedMessage.parserCache;
                        if (p == null) {
                            p = new DefaultInstanceParser(ParsedMessage.DEFAULT_INSTANCE);
                            parserCache = p;
                        }
                    }
                }
                return p;
            default:
                throw null;
        }
    }

    public final String getName() {
        return name;
    }

    public final boolean isEnabled() {
        return enabledFlag;
    }

}
