/*
 * Formats millisecond times as text through four SimpleDateFormat patterns kept in one static
 * Formatters cache. Every format call goes through getFormatters, which rebuilds the cache when
 * the 24-hour preference, the default Locale or the default TimeZone differs from the values it
 * was built with. The methods are synchronized on the instance, and SimpleDateFormat keeps mutable
 * state while formatting.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public final class DateFormatter {
    public static final DateFormatter INSTANCE = new DateFormatter();
    /**
     * Static cache reached through INSTANCE; the three fields below record the inputs it was built
     * from.
     */
    public static DateFormatter.Formatters formatters;
    public static boolean is24Hour;
    public static Locale cachedLocale;
    public static TimeZone cachedTimeZone;

    public DateFormatter() {
        super();
    }

    public final synchronized String formatTime(long millis) {
        // SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds.
        return getFormatters().timeFormat.format(Long.valueOf(millis));
    }

    public final synchronized String formatDate(long millis) {
        return getFormatters().fullDateFormat.format(Long.valueOf(millis));
    }

    public final synchronized String formatMonthDay(long millis) {
        return getFormatters().monthDayFormat.format(Long.valueOf(millis));
    }

    public final synchronized String formatWeekdayDate(long millis) {
        return getFormatters().weekdayFormat.format(Long.valueOf(millis));
    }

    public final synchronized DateFormatter.Formatters getFormatters() {
        boolean currentIs24Hour;
        currentIs24Hour = BatteryPrefs.INSTANCE.is24HourFormat();
        Locale locale = Locale.getDefault();
        // The TimeZone is compared even though it is never passed to Formatters: SimpleDateFormat
        // takes the default zone when it is constructed, so a zone change needs new instances.
        TimeZone timeZone = TimeZone.getDefault();
        DateFormatter.Formatters existing = formatters;

        // Equality checks
        if (existing == null
                || currentIs24Hour != is24Hour
                || !Objects.equals(locale, cachedLocale)
                || !Objects.equals(timeZone, cachedTimeZone)) {

            Formatters newFormatters = new Formatters(currentIs24Hour, Objects.requireNonNull(locale));
            formatters = newFormatters;
            is24Hour = currentIs24Hour;
            cachedLocale = locale;
            cachedTimeZone = timeZone;
            existing = newFormatters;
        }

        return existing;
    }

    public static final class Formatters {
        public final SimpleDateFormat fullDateFormat;
        public final SimpleDateFormat monthDayFormat;
        public final SimpleDateFormat timeFormat;
        public final SimpleDateFormat weekdayFormat;

        public Formatters(boolean using24Hour, Locale locale) {
            super();

            String timePattern = using24Hour ? "HH:mm" : "h:mm a";

            // The combined pattern shows the time, a bullet, then the day, short month and year.
            String fullDatePattern = (using24Hour ? "HH:mm" : "h:mm a").concat(" \u2022 d MMM yyyy");

            String weekdayPattern = "EEEE, d MMM";

            String monthDayPattern = "d MMM";

            timeFormat = new SimpleDateFormat(timePattern, locale);
            fullDateFormat = new SimpleDateFormat(fullDatePattern, locale);
            weekdayFormat = new SimpleDateFormat(weekdayPattern, locale);
            monthDayFormat = new SimpleDateFormat(monthDayPattern, locale);
        }
    }
}
