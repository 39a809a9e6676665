/*
 * Contract for parsing a possibly partial message from coded input with an extension registry,
 * failing with InvalidMessageException.
 */
package unnamed;

public interface MessageParser<MessageType> {
    ParsedMessage parsePartialFrom(CodedInput input, ExtensionLookup extensionRegistry) throws InvalidMessageException;
}
