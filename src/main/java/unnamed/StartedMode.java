/*
 * Shared helper class. Its instances are kind-tagged singletons acting as lifecycle listener,
 * supplier and event callback. Its static members build JSON serialization error messages and
 * exceptions, handle spans and byte arrays, and convert descriptors into sets and arrays. The
 * instance methods choose their behaviour by switching on kind. The static helpers stand alone,
 * except that the error builders share excerpt to trim long input.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StartedMode implements LifecycleListener, Supplier, EventCallback {
    public static final StartedMode EAGERLY = new StartedMode(1);
    public static final StartedMode LAZILY = new StartedMode(2);
    public static final StartedMode WHILE_SUBSCRIBED = new StartedMode(3);
    public static final StartedMode DISABLED = new StartedMode(4);
    public static final StartedMode LOW = new StartedMode(13);
    public static final StartedMode HIGH = new StartedMode(15);
    /**
     * Shared empty result from toDescriptorArray, so callers never receive null.
     */
    public static final RequestConfig[] EMPTY_DESCRIPTORS = new RequestConfig[0];
    /**
     * Selects behaviour in get and toString. Kinds 13 and 15 back LOW and HIGH.
     */
    public final int kind;

    public StartedMode(int i) {
        this.kind = i;
    }

    /**
     * Lifecycle callbacks deliberately do nothing for every kind.
     */
    @Override // unnamed.LifecycleListener
    public void onStart() {
    }

    @Override // unnamed.LifecycleListener
    public void onStop() {
    }

    @Override // unnamed.EventCallback
    public void onEvent(Bundle bundle) {
        // Level 3 is Log.DEBUG, so the skip notice is written only when debug logging is enabled
        // for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override // unnamed.Supplier
    public Object get() {
        // Kind 13 creates item flags, and every other kind creates default flow flags.
        switch (this.kind) {
            case 13: {
                List flags = FlagRegistry.FLAGS;
                return ItemFlags.SUPPLIER.get().create();
            }
            default: {
                List flags = FlagRegistry.FLAGS;
                return FlowFlags.SUPPLIER.get().createDefault();
            }
        }
    }

    @Override
    public String toString() {
        // Kind 2 (LAZILY) and kind 9 print as the lazily-started name. All other kinds use the
        // default object string.
        switch (this.kind) {
            case 2:
            case 9:
                return "SharingStarted.Lazily";
            default:
                return super.toString();
        }
    }

    public static final JsonException invalidFloatingPointError(Number number, String str) {
        // The message ends with the last 60 characters of the output so far, because excerpt is
        // passed -1.
        str.getClass();
        return new JsonException("Unexpected special floating-point value " + number + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: " + excerpt(str, -1));
    }

    public static final JsonException invalidMapKeyError(RequestConfig descriptor) {
        return new JsonException("Value of type '" + descriptor.getSerialName() + "' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '" + descriptor.getKind() + "'.\nUse 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.");
    }

    /**
     * A negative offset leaves out the "at offset" prefix, though the input excerpt is still
     * appended.
     */
    public static final JsonTokenException unexpectedTokenError(int i, CharSequence charSequence, String str) {
        charSequence.getClass();
        String str2 = str + "\nJSON input: " + ((Object) excerpt(charSequence, i));
        return new JsonTokenException(i >= 0 ? "Unexpected JSON token at offset " + i + ": " + str2 : str2);
    }

    public static void replaceSpan(SpannableStringBuilder spannableStringBuilder, Object obj, int i, int i2) {
        // Any existing span of the same class covering exactly this range with flags 33
        // (SPAN_EXCLUSIVE_EXCLUSIVE) is removed first. This prevents stacking a duplicate span.
        Object[] spans = spannableStringBuilder.getSpans(i, i2, obj.getClass());
        for (Object obj2 : spans) {
            if (spannableStringBuilder.getSpanStart(obj2) == i && spannableStringBuilder.getSpanEnd(obj2) == i2 && spannableStringBuilder.getSpanFlags(obj2) == 33) {
                spannableStringBuilder.removeSpan(obj2);
            }
        }
        spannableStringBuilder.setSpan(obj, i, i2, 33);
    }

    public static final Set toSet(RequestConfig descriptor) {
        descriptor.getClass();
        // Set descriptors already expose their element set, which is returned directly. Other
        // descriptors are collected one element at a time.
        if (descriptor instanceof SetDescriptor) {
            return ((SetDescriptor) descriptor).getElements();
        }
        HashSet hashSet = new HashSet(descriptor.getElementsCount());
        int elementsCount = descriptor.getElementsCount();
        for (int i = 0; i < elementsCount; i++) {
            hashSet.add(descriptor.getElementDescriptor(i));
        }
        return hashSet;
    }

    public static final RequestConfig[] toDescriptorArray(List list) {
        // Null and empty lists both end up as the shared empty array.
        if (list == null || list.isEmpty()) {
            list = null;
        }
        RequestConfig[] descriptorArray = list != null ? (RequestConfig[]) list.toArray(new RequestConfig[0]) : null;
        return descriptorArray == null ? EMPTY_DESCRIPTORS : descriptorArray;
    }

    public static byte[] concatBytes(byte[]... bArr) {
        int i = 0;
        for (byte[] bArr2 : bArr) {
            // Checking against the remaining headroom avoids int overflow. If the combined length
            // would pass Integer.MAX_VALUE, a warning is logged and null is returned.
            if (i > Integer.MAX_VALUE - bArr2.length) {
                Diagnostics.warn("exceeded size limit");
                return null;
            }
            i += bArr2.length;
        }
        byte[] bArr3 = new byte[i];
        int i2 = 0;
        // Arrays are copied back to back in argument order. For example, lengths 2 and 3 give a
        // 5-byte result with the second array starting at index 2.
        for (byte[] bArr4 : bArr) {
            System.arraycopy(bArr4, 0, bArr3, i2, bArr4.length);
            i2 += bArr4.length;
        }
        return bArr3;
    }

    public static final void throwTrailingComma(JsonReader jsonReader, String str) {
        // The error points one character back, at the comma itself. The throw after the fail call
        // is reached only if fail returns.
        jsonReader.fail("Trailing comma before the end of JSON ".concat(str), jsonReader.position - 1, "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingCommas = true' in 'Json {}' builder to support them.");
        throw null;
    }

    public static void throwTrailingCommaInObject(JsonReader jsonReader) {
        throwTrailingComma(jsonReader, "object");
        throw null;
    }

    public static final CharSequence excerpt(CharSequence charSequence, int i) {
        String str;
        String str2;
        int start;
        int end;
        charSequence.getClass();
        // Inputs shorter than 200 characters are returned whole.
        if (charSequence.length() < 200) {
            return charSequence;
        }
        // With an offset, a window of 30 characters on each side is kept, and "....." marks each
        // cut end. For example, offset 100 in 300 characters returns characters 70 to 130 with
        // markers on both sides.
        if (i != -1) {
            int i2 = i - 30;
            int i3 = i + 30;
            if (i2 <= 0) {
                str = "";
            } else {
                str = ".....";
            }
            if (i3 >= charSequence.length()) {
                str2 = "";
            } else {
                str2 = ".....";
            }
            StringBuilder sb = new StringBuilder(str);
            if (i2 < 0) {
                start = 0;
            } else {
                start = i2;
            }
            int length = charSequence.length();
            if (i3 > length) {
                end = length;
            } else {
                end = i3;
            }
            return sb.append(charSequence.subSequence(start, end).toString()).append(str2).toString();
        }
        // With -1, only the last 60 characters are kept, prefixed with ".....".
        int length2 = charSequence.length() - 60;
        if (length2 <= 0) {
            return charSequence;
        }
        return "....." + charSequence.subSequence(length2, charSequence.length()).toString();
    }

    public static final void throwSpecialFloat(JsonReader jsonReader, Number number) {
        // Fails the reader with hint code 2. The throw is reached only if the reader returns.
        JsonReader.failWithHint(jsonReader, "Unexpected special floating-point value " + number + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification", 0, 2);
        throw null;
    }

    public static final void throwMissingFields(int i, int i2, RequestConfig descriptor) {
        descriptor.getClass();
        ArrayList arrayList = new ArrayList();
        // Bits required by the mask but not seen
        int i3 = (~i) & i2;
        // Bit n of the missing mask stands for element n. For example, seen 0b101 against required
        // 0b111 leaves 0b010, so element 1 is reported missing.
        for (int i4 = 0; i4 < 32; i4++) {
            if ((i3 & 1) != 0) {
                arrayList.add(descriptor.getElementDescriptor(i4));
            }
            i3 >>>= 1;
        }
        throw new MissingFieldException(descriptor.getSerialName(), arrayList);
    }

    // Maps a zero-based index to its one-based value, defaulting to 1
    public static int resolveIndex(int i) {
        // For example, 0 gives 1 and 2 gives 3. Any value outside 0 to 2, including negatives,
        // gives 1.
        for (int i2 : new int[]{1, 2, 3}) {
            int ordinal = i2 - 1;
            if (ordinal == i) {
                return i2;
            }
        }
        return 1;
    }

    public static String jsonErrorMessage(int position, String message) {
        return Strings2.format(position, message);
    }
}
