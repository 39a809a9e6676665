/*
 * Wraps an Android LocaleList built from comma-separated language tags; null or empty text yields
 * the shared EMPTY list, and equality, hashing and text all come from the wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    
    public static final LocaleListCompat EMPTY = new LocaleListCompat(new LocaleListWrapper(new LocaleList(new Locale[0])));
    public final LocaleListWrapper wrapper;
    
    public LocaleListCompat(LocaleListWrapper wrapper) {
        this.wrapper = wrapper;
    }
    
    public static LocaleListCompat forLanguageTags(String languageTags) {
        if (languageTags != null && !languageTags.isEmpty()) {
            // Limit -1 keeps trailing empty pieces, so "en,fr," yields three entries; each piece
            // goes through Locale.forLanguageTag, and LocaleList rejects repeated locales with an
            // IllegalArgumentException.
            String[] tags = languageTags.split(",", -1);
            int tagsLength = tags.length;
            Locale[] localeArr = new Locale[tagsLength];
            for (int i = 0; i < tagsLength; ++i) {
                localeArr[i] = Locale.forLanguageTag(tags[i]);
            }
            return new LocaleListCompat(new LocaleListWrapper(new LocaleList(localeArr)));
        }
        return EMPTY;
    }
    
    public final boolean equals(Object obj) {
        if (!(obj instanceof LocaleListCompat)) {
            return false;
        }
        // Compares wrappers, whereas hashCode and toString read the wrapper's localeList directly.
        return this.wrapper.equals(((LocaleListCompat) obj).wrapper);
    }
    
    public final int hashCode() {
        return this.wrapper.localeList.hashCode();
    }
    
    public final String toString() {
        return this.wrapper.localeList.toString();
    }
}
