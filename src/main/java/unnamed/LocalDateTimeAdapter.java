/*
 * Serializes a LocalDateTime as a JSON object with date and time fields, handing each part to its
 * own adapter in both directions.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public final class LocalDateTimeAdapter extends ValueAdapter {
    public final ValueAdapter dateAdapter;
    public final ValueAdapter timeAdapter;

    public LocalDateTimeAdapter(ValueAdapter dateSerializer, ValueAdapter timeSerializer) {
        super();
        this.dateAdapter = dateSerializer;
        this.timeAdapter = timeSerializer;
    }

    @Override
    public final Object read(JsonStreamReader reader) throws MalformedURLException, UnknownHostException, JsonReadException {
        reader.beginObject();
        LocalDate date = null;
        LocalTime time = null;
        // Keys are read until the object ends. Unknown keys such as zone are skipped, and a
        // repeated date or time key keeps its last value.
        while (reader.peek() != JsonTokenType.END_OBJECT) {
            String key = reader.nextName();
            if (!key.equals("date")) {
                if (!key.equals("time")) {
                    reader.skipValue();
                    continue;
                }
                time = (LocalTime) this.timeAdapter.read(reader);
                continue;
            }
            date = (LocalDate) this.dateAdapter.read(reader);
        }
        reader.endObject();
        // Both parts are checked only after endObject, so a missing key is reported once the whole
        // object has been consumed.
        JsonFieldChecks.requirePresent(date, "date", reader);
        JsonFieldChecks.requirePresent(time, "time", reader);
        return LocalDateTime.of(date, time);
    }

    @Override
    public final void write(JsonStreamWriter dst, Object value) throws IOException {
        LocalDateTime localDateTime = (LocalDateTime) value;
        dst.beginObject();
        // Writes date before time, but read accepts the keys in either order.
        dst.name("date");
        this.dateAdapter.write(dst, localDateTime.toLocalDate());
        dst.name("time");
        this.timeAdapter.write(dst, localDateTime.toLocalTime());
        dst.endObject();
    }
}
