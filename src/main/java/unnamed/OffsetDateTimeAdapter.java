/*
 * Converts an OffsetDateTime to and from a JSON object with two fields: "dateTime", handled by the
 * local date-time adapter, and "offset", handled by the offset adapter. Reading accepts the fields
 * in any order and skips unknown ones. Both fields are checked only after the whole object has
 * been consumed. Writing always emits dateTime first, then offset.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

public final class OffsetDateTimeAdapter extends ValueAdapter {
    public final ValueAdapter.Factory dateTimeAdapter;

    public final ValueAdapter offsetAdapter;

    public OffsetDateTimeAdapter(ValueAdapter.Factory dateTimeAdapter, ValueAdapter offsetAdapter) {
        this.dateTimeAdapter = dateTimeAdapter;
        this.offsetAdapter = offsetAdapter;
    }

    @Override
    public final Object read(JsonSource reader) throws MalformedURLException, UnknownHostException, JsonFormatException {
        reader.beginObject();
        LocalDateTime localDateTime = null;
        ZoneOffset zoneOffset = null;
        // Reads fields until the closing brace. If a field appears twice, the later value
        // overwrites the earlier one.
        while (reader.peek() != JsonTokenKind.END_OBJECT) {
            String name = reader.nextName();
            // Throws NullPointerException at once if the reader returned a null name.
            name.getClass();
            if (!name.equals("offset")) {
                if (!name.equals("dateTime")) {
                    reader.skipValue();
                } else {
                    localDateTime = (LocalDateTime) this.dateTimeAdapter.read(reader);
                }
            } else {
                zoneOffset = (ZoneOffset) this.offsetAdapter.read(reader);
            }
        }
        reader.endObject();
        // These checks run after endObject, so a missing field is reported only once the whole
        // object has been read.
        JsonChecks.requirePresent(localDateTime, "dateTime", reader);
        JsonChecks.requirePresent(zoneOffset, "offset", reader);
        return OffsetDateTime.of(localDateTime, zoneOffset);
    }

    @Override
    public final void write(JsonSink writer, Object obj) throws IOException {
        OffsetDateTime offsetDateTime = (OffsetDateTime) obj;
        writer.beginObject();
        writer.name("dateTime");
        this.dateTimeAdapter.write(writer, offsetDateTime.toLocalDateTime());
        writer.name("offset");
        this.offsetAdapter.write(writer, offsetDateTime.getOffset());
        writer.endObject();
    }
}
