/*
 * Map entry spec pairing string keys with MetricsMessage message values.
 */
package unnamed;

public final class MetricsSchema {

    public static final MapEntrySpec DEFAULT_SCHEMA = new MapEntrySpec(FieldKind.STRING, FieldKind.MESSAGE, MetricsMessage.getDefaultInstance());
}
