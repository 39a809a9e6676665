/*
 * Static helpers of three kinds. ASCII-only case conversion and comparison leave every non-ASCII
 * character alone. Analytics event logging creates one shared analytics client lazily and never
 * lets a failure escape to the caller. escapeBytes gives a C-style escaped form of a byte array.
 * The marker symbols and the three shared instances are only declared here.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Pair;
import kotlinx.coroutines.internal.Symbol;

public class LogUtils {
    public static final Symbol NULL_MARKER = new Symbol("NULL");
    public static final Symbol UNINITIALIZED_MARKER = new Symbol("UNINITIALIZED");
    public static final LogUtils LOGGER = new LogUtils();
    public static final LogUtils TRACKER = new LogUtils();
    public static final LogUtils REPORTER = new LogUtils();

    /**
     * Identical references return true at once. Otherwise strings of different length differ, and
     * characters that differ must be the same ASCII letter in upper and lower case. A null first
     * argument throws on length().
     */
    public static boolean equalsIgnoreAsciiCase(String str, String str2) {
        int length = str.length();
        if (str == str2) {
            return true;
        }
        if (length != str2.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char first = str.charAt(i);
            char second = str2.charAt(i);
            if (first != second) {
                // OR-ing with 0x20 lower-cases ASCII letters, and subtracting 'a' maps a to z onto
                // 0 to 25. Because char is unsigned, anything else wraps to 26 or above. Example:
                // 'A' (65) gives 97-97=0, which matches 'a'. '@' (64) gives 96-97, which wraps to
                // 65535 and is rejected.
                char c = (char) ((first | ' ') - 97);
                if (c >= 26 || c != ((char) ((second | ' ') - 97))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isAsciiUpperCase(char c) {
        return c >= 'A' && c <= 'Z';
    }

    /**
     * Returns the same instance when there is no ASCII capital. Otherwise it copies the characters
     * once, from the first capital onward. Example: "aB1" becomes "ab1".
     */
    public static String toAsciiLowerCase(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (isAsciiUpperCase(str.charAt(i))) {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (isAsciiUpperCase(c)) {
                        // XOR with 0x20 flips bit 5, which switches case: 'B' (66) becomes 'b'
                        // (98).
                        charArray[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    /**
     * Mirror of toAsciiLowerCase: the original instance is returned when no ASCII lowercase letter
     * is present.
     */
    public static String toAsciiUpperCase(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char current = str.charAt(i);
            if (current >= 'a' && current <= 'z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (c >= 'a' && c <= 'z') {
                        charArray[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    /**
     * Volatile so that a thread which sees the field set also sees the fully built client. The
     * double-checked locking in logEvent depends on this.
     */
    private static volatile FirebaseAnalytics analytics;
    private static final Object ANALYTICS_LOCK = new Object();

    public static void logEvent(String str) {
        logEvent(str, null, null, 254);
    }

    public static void logEvent(String str, Pair<String, String> entry) {
        logEvent(str, entry, null, 252);
    }

    /**
     * Bit 2 of i drops entry and bit 4 drops extraEntry. So 254 drops both, and 252 (bit 2 clear)
     * keeps entry and drops extraEntry.
     */
    public static void logEvent(String str, Pair entry, Pair extraEntry, int i) {
        if ((i & 2) != 0) {
            entry = null;
        }
        if ((i & 4) != 0) {
            extraEntry = null;
        }
        try {
            if (analytics == null) {
                synchronized (ANALYTICS_LOCK) {
                    // The second check under the lock stops two threads that both saw null from
                    // each creating a client.
                    if (analytics == null) {
                        FirebaseApp app = FirebaseApp.getInstance();
                        analytics = FirebaseAnalytics.getInstance(app.getApplicationContext());
                    }
                }
            }
            FirebaseAnalytics firebaseAnalytics = analytics;
            firebaseAnalytics.getClass();
            Bundle bundle = new Bundle();
            if (entry != null) {
                String str2 = (String) entry.getFirst();
                String str3 = (String) entry.getSecond();
                // A null key or value throws here. The catch below swallows it, and the event is
                // not logged.
                str2.getClass();
                str3.getClass();
                bundle.putString(str2, str3);
            }
            if (extraEntry != null) {
                String str4 = (String) extraEntry.getFirst();
                String str5 = (String) extraEntry.getSecond();
                str4.getClass();
                str5.getClass();
                bundle.putString(str4, str5);
            }
            // The event is queued by the analytics client, not sent before this returns.
            firebaseAnalytics.logEvent(str, bundle);
        } catch (Exception e) {
            // Analytics failures are ignored.
        }
    }

    /**
     * Escapes bytes the way C strings do: quote, apostrophe, backslash and seven control
     * characters get named escapes, other printable ASCII passes through, and every other byte
     * becomes a backslash with three octal digits.
     */
    public static String escapeBytes(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length);
        for (int i = 0; i < bArr.length; i++) {
            byte b = bArr[i];
            if (b == 34) {
                sb.append("\\\"");
            } else if (b == 39) {
                sb.append("\\'");
            } else if (b != 92) {
                switch (b) {
                    case 7:
                        sb.append("\\a");
                        break;
                    case 8:
                        sb.append("\\b");
                        break;
                    case 9:
                        sb.append("\\t");
                        break;
                    case 10:
                        sb.append("\\n");
                        break;
                    case 11:
                        sb.append("\\v");
                        break;
                    case 12:
                        sb.append("\\f");
                        break;
                    case 13:
                        sb.append("\\r");
                        break;
                    default:
                        // Bytes are signed, so values 0x80 to 0xFF arrive negative and take this
                        // branch. Example: byte -1 gives (-1>>>6)&3=3, (-1>>>3)&7=7 and -1&7=7,
                        // which is "\377". Byte 0 gives "\000".
                        if (b < 32 || b > 126) {
                            sb.append('\\');
                            sb.append((char) (((b >>> 6) & 3) + 48));
                            sb.append((char) (((b >>> 3) & 7) + 48));
                            sb.append((char) ((b & 7) + 48));
                        } else {
                            sb.append((char) b);
                        }
                        break;
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }
}
