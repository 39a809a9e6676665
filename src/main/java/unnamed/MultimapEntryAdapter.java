/*
 * Writes a value whose map entries pair string keys with sets. It emits one key/value write per
 * set element, so each key can appear several times.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class MultimapEntryAdapter extends ValueWriter {

    public MultimapEntryAdapter(String name, Class<?> type, boolean isPrimitive, boolean isRestArgument) {
        super(name, type, isPrimitive, isRestArgument);
    }

    @Override
    public final void write(Object value, OutputWriter writer) {
        final LogLevel logLevel = (LogLevel) value;
        // A null value writes nothing, and neither does an empty entry list.
        if (logLevel != null) {
            final ObjectList entries = logLevel.map.entries;
            entries.getClass();
            if (entries.end() - entries.start() <= 0) return;

            for(int index = 0; index < entries.end() - entries.start(); ++index) {
                if (index >= entries.end() - entries.start()) {
                    Errors.outOfBounds();
                    return;
                }

                // Entries are read straight from the backing elements array, offset by the list's
                // start index.
                final Map.Entry entry = (Map.Entry) entries.storage.elements[entries.start() + index];
                // A set of three items writes the key three times, once with each item.
                if (!((Set)entry.getValue()).isEmpty()) {
                    for(final Object item : (Set)entry.getValue()) {
                        writer.writeValue(item, (String)entry.getKey());
                    }
                } else {
                    // an empty set still writes the key
                    writer.writeValue(null, (String)entry.getKey());
                }
            }
        }

    }
}
