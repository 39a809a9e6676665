/*
 * Gathers unrelated helpers behind one class. An instance serves as a JavaScript message listener,
 * flag value supplier, binder converter, result mapper and empty provider registry, and only
 * getValue looks at type. The static methods stand alone, except that normalizeHost calls
 * parseIpv6 and the two battery setters share setTextValues. They cover Opus codec data and packet
 * timing, IPv6 parsing and host canonicalisation, battery readings formatted into a DataEntry,
 * coroutine yielding, and testing for the closed segment marker.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import ads_mobile_sdk.ContextHolder;
import ads_mobile_sdk.JsonMaps;

import java.net.IDN;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class SharedUtilities
    implements JsMessageListener, FlagValueSupplier, BinderConverter, ResultMapper, ProviderRegistry
{

    /**
     * Selects the getValue branch: 11 returns the supplier's flag value, and any other value
     * returns its long value narrowed to int.
     */
    public final int type;

    public SharedUtilities(int i)
    {
        type = i;
    }


    @Override
    public Object getValue()
    {
        switch (type)
        {
        case 11:
            {
                List flags = FlagDefaults.registered;
                return FlagProvider.supplier.get().getFlagValue();
            }
        default:
            {
                List flags = FlagDefaults.registered;
                // The int cast keeps only the low 32 bits, so 4294967297 becomes 1.
                return (int) FlagProvider.supplier.get().getLongValue();
            }
        }
    }

    @Override
    public py6Placeholder getProvider(Class class1)
    {
        // hasProvider always answers false, so callers that check it first never get here;
        // reaching it throws.
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public String getName()
    {
        return "omidJsAttestationListener";
    }

    @Override
    public void handleMessage(String attester, JSONObject json)
    {
        // Messages from any attester other than "attest" are ignored.
        if ("attest".equals(attester)) {
            try {
                String mechanismName = json.getString("mechanism");
                String version = json.getString("version");
                // Copies attestationArgs into a map and adds the top-level version to it,
                // replacing any version key the args already had.
                HashMap configurationArgs = JsonMaps.toMap(json.getJSONObject("attestationArgs"));
                configurationArgs.put("version", version);
                AttestationRunner.attest(((Context) ContextHolder.instance.context).getApplicationContext(), mechanismName, new AttestationParams(configurationArgs));
            }
            catch (Exception ex) {
                Log.e("OMIDLIB", "Error processing attestation request", ex);
            }
        }
    }

    @Override
    public Object apply(Object event)
    {
        ResultHolder holder = (ResultHolder)event;
        // The event must be a ResultHolder, or the cast throws ClassCastException.
        return holder.getResult();
    }

    @Override
    public void onClose()
    {
    }

    @Override
    public boolean hasProvider(Class class1)
    {
        return false;
    }

    @Override
    public Object asInterface(IBinder ibinder)
    {
        // A null binder gives null, not a proxy.
        if (ibinder == null)
        {
            return null;
        }
        // In the same process the binder returns its local object for this descriptor, which is
        // used directly; otherwise the binder is wrapped in a ServiceProxy built with the same
        // descriptor.
        IInterface iinterface = ibinder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHpoaService");
        if (iinterface instanceof HsdpServiceCallback)
        {
            return (HsdpServiceCallback)iinterface;
        } else
        {
            return new ServiceProxy(ibinder, "com.google.android.play.core.hsdp.protocol.IHpoaService");
        }
    }

    /**
     * Shared instances; 0 and 13 behave alike in getValue because only 11 is special there, and no
     * other method reads type.
     */
    public static final SharedUtilities TYPE_ZERO = new SharedUtilities(0);
    public static final SharedUtilities TYPE_ELEVEN = new SharedUtilities(11);
    public static final SharedUtilities TYPE_THIRTEEN = new SharedUtilities(13);

    /**
     * Builds the three codec-specific buffers for an Opus stream: the header bytes as given, the
     * pre-skip and the seek preroll, both in nanoseconds as 8-byte longs in native byte order.
     * data needs at least 12 bytes.
     */
    public static ArrayList opusPacketList(byte[] data)
    {
        // Bytes 10 and 11 form a little-endian sample count at 48 kHz, converted to nanoseconds:
        // 0x38, 0x01 is 312 samples, and 312 * 1000000000 / 48000 = 6500000 ns. The long literal
        // makes the multiplication long, so it cannot overflow int, and multiplying before
        // dividing keeps precision.
        long preSkip = (((data[11] & 0xFF) << 8) | (data[10] & 0xFF)) * 1000000000l / 48000l;
        ArrayList codecSpecificData = new ArrayList(3);
        codecSpecificData.add(data);
        codecSpecificData.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(preSkip).array());
        // Seek Preroll is fixed 80 msec for Opus.
        codecSpecificData.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80 * 1000000l).array());
        return codecSpecificData;
    }

    /**
     * Returns an Opus packet's playing time in microseconds. It takes the config and frame-count
     * code from the first byte and, only for code 3, reads the frame count from the second byte.
     */
    public static long tocDuration(byte firstByte, byte lastByte) {
        final int firstByteUnsigned;
        firstByteUnsigned = firstByte & 0xFF;
        long frameDuration, frameCount;
        int frameCountCode = firstByteUnsigned & 0x03;
        switch (frameCountCode) {
            case 1:
            case 2:
                // Two frames in the packet
                frameCount = 2;
                break;
            case 0:
                frameCount = 1;
                break;
            default:
                // The frame count is held in the low six bits of the second byte
                frameCount = lastByte & 0x3F;
        }
        // The upper five bits hold the config (0..31)
        int config = firstByteUnsigned >> 3;
        // The lowest two config bits select the frame size within a config group
        int configSet = config & 0x03;

        // Frame durations are in microseconds
        if (config >= 16) {
            // 16..31: 2^(configSet) x 2.5ms
            frameDuration = (2500 << configSet);
        } else if (config >= 12) {
            // 12..15: 10ms and 20ms
            frameDuration = (10000 << (configSet & 0x01));
        } else {
            // Configs 0 to 11: configSet 0, 1 and 2 give 10, 20 and 40 ms, and 3 gives 60 ms
            // instead of the 80 ms the shift would produce.
            switch (configSet) {
                case 3:
                    // 60 ms
                    frameDuration = 60000;
                    break;
                default:
                    // 10 * 2^configSet ms
                    frameDuration = (10000 << configSet);
                    break;
            }
        }
        // Examples: first byte 0xFC gives config 31 and configSet 3, so 2500 << 3 = 20000; code 0
        // is one frame, so the result is 20000. First byte 0x03 with second byte 0x05 gives config
        // 0 at 10000 per frame, and code 3 reads 5 frames, so the result is 50000.
        return  frameCount * frameDuration;
    }

    /**
     * Parses the IPv6 text in input from pos up to limit, which must not exceed input.length(),
     * and returns null for any malformed form. Groups are stored in order as they appear, and a
     * single "::" marks where the zeros go. A dotted IPv4 tail may fill the 4 bytes after the
     * groups before it.
     */
    public static final InetAddress parseIpv6(int pos, String input, int limit) {
        try {
            byte[] address = new byte[16];
            int addressByteIndex = 0;
            int pointerToNull = -1;
            int groupOffset = -1;

            while (pos < limit) {
                if (addressByteIndex == 16) {
                    return null; // Too many groups.
                }

                int afterCompression = pos + 2;
                if (afterCompression <= limit && StringMatching.startsWithAt(input, pos, "::", false)) {
                    // Compression "::" delimits a 16-bit prefix of 0s.
                    if (pointerToNull != -1) {
                        return null; // Multiple "::" disallowed.
                    }
                    addressByteIndex += 2;
                    // pointerToNull is the byte index just after the zero group that "::"
                    // reserves; the elided zeros are inserted there at the end.
                    pointerToNull = addressByteIndex;
                    // A "::" at the very end, as in "1::", stops parsing with no group after it.
                    if (afterCompression == limit) {
                        break;
                    }
                    groupOffset = afterCompression;
                } else {
                    // Group separator ":" precedes a non-initial group.
                    if (addressByteIndex != 0) {
                        if (!StringMatching.startsWithAt(input, pos, ":", false)) {
                            if (StringMatching.startsWithAt(input, pos, ".", false)) {
                                // An IPv4 suffix starts at the last group and fills 2 groups.
                                int addressOffset;
                                int addressIndex = addressOffset = addressByteIndex - 2;
                                int i;
                                for (; groupOffset < limit; groupOffset = i) {
                                    if (addressIndex == 16) {
                                        return null; // Too many groups.
                                    }
                                    if (addressIndex != addressOffset) {
                                        if (input.charAt(groupOffset) != '.') {
                                            return null; // Wrong delimiter.
                                        }
                                        groupOffset++;
                                    }
                                    int octet = 0; // Decimal octet value.
                                    for (i = groupOffset; i < limit; i++) {
                                        char c = input.charAt(i);
                                        if (Comparison.compare(c, 48) < 0 || Comparison.compare(c, 57) > 0) {
                                            break;
                                        }
                                        // Reject unnecessary leading '0's.
                                        if (octet == 0 && groupOffset != i) {
                                            return null;
                                        }
                                        // Check that our octet does not exceed 255.
                                        octet = octet * 10 + c - 48;
                                        if (octet > 255) {
                                            return null;
                                        }
                                    }
                                    // An empty octet, as in "1..2.3" or a trailing dot, fails.
                                    if (i - groupOffset == 0) {
                                        return null;
                                    }
                                    // Save the decoded 8-bit octet.
                                    address[addressIndex] = (byte) octet;
                                    addressIndex++;
                                }
                                // Exactly four octets are accepted; fewer or more leave
                                // addressIndex off by some amount and fall through to the null
                                // below.
                                if (addressIndex == addressByteIndex + 2) {
                                    addressByteIndex += 2;
                                    break;
                                }
                            }
                            return null; // Wrong delimiter.
                        }
                        pos++;
                    }
                    groupOffset = pos;
                }

                int b = 0;
                // Reads hex digits up to the first non-hex character; at most four fit a 16-bit
                // group, so "db8" gives 0x0db8.
                for (pos = groupOffset; pos < limit; pos++) {
                    int hexDigit = HexDigits.parseHexDigit(input.charAt(pos));
                    if (hexDigit == -1) break;
                    b = (b << 4) + hexDigit;
                }
                int groupLength = pos - groupOffset;
                if (groupLength == 0 || groupLength > 4) {
                    return null; // Group is the wrong size.
                }

                // Record the 16-bit group in the byte array.
                int next = addressByteIndex + 1;
                // High byte first: 0x0db8 stores 0x0d, then 0xb8.
                address[addressByteIndex] = (byte) ((b >>> 8) & 0xff);
                addressByteIndex += 2;
                address[next] = (byte) (b & 0xff);
            }
            if (addressByteIndex != 16) {
                if (pointerToNull == -1) {
                    return null; // Address did not have "::" to elide zeros.
                }
                // Shift any segments after the pointer to the right-hand side of the array
                // and fill the gap left by "::" with zeros.
                int tailLength = addressByteIndex - pointerToNull;
                // For "1::2", tailLength is 2, so bytes 4 and 5 move to 14 and 15, and bytes 4 to
                // 13 are zeroed.
                System.arraycopy(address, pointerToNull, address, 16 - tailLength, tailLength);
                Arrays.fill(address, pointerToNull, 16 - addressByteIndex + pointerToNull, (byte) 0);
            }
            // With 16 bytes getByAddress gives an Inet6Address, or an Inet4Address when the bytes
            // are an IPv4-mapped address.
            return InetAddress.getByAddress(address);
        } catch (Throwable thrown) {
            // Any throwable, including the checked UnknownHostException that getByAddress
            // declares, is rethrown as is, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Formats to one decimal in the default locale, converting with F = C * 9 / 5 + 32 when asked:
     * 25.0 gives "77.0", unit "°F" and display "77.0°F", with no space.
     */
    public static void setTemperature(double temperatureCelsius, boolean isFahrenheit, DataEntry dataEntry) {
        String tempValue;
        String tempUnit = isFahrenheit ? "°F" : "°C";
        if (isFahrenheit) {
            tempValue = String.format("%.1f", Arrays.copyOf(new Object[]{(double) temperatureCelsius * 9.0d / 5.0d + 32.0d}, 1));
        } else {
            tempValue = String.format("%.1f", Arrays.copyOf(new Object[]{(double) temperatureCelsius}, 1));
        }
        setTextValues(dataEntry, tempValue, tempUnit, tempValue.concat(tempUnit));
    }

    /**
     * Three decimals with a spaced unit: 3.85 gives "3.850" and the display "3.850 V".
     */
    public static void setVoltage(double voltageVolts, DataEntry dataEntry) {
        String voltageValue = String.format("%.3f", Arrays.copyOf(new Object[]{(double) voltageVolts}, 1));
        setTextValues(dataEntry, voltageValue, "V", voltageValue.concat(" V"));
    }

    /**
     * Fills a text-only entry: numericValue is cleared and flag set false, overwriting whatever an
     * earlier setStringLong left.
     */
    public static void setTextValues(DataEntry dataEntry, String primaryValue, String unit, String combinedValue) {
        dataEntry.value = primaryValue;
        dataEntry.unit = unit;
        dataEntry.displayText = combinedValue;
        dataEntry.numericValue = null;
        dataEntry.flag = false;
    }

    /**
     * Unlike setTextValues, this keeps a number alongside the text and clears the unit; the
     * display text is the value itself.
     */
    public static void setStringLong(String value, Long longVal, boolean isLong, DataEntry dataEntry) {
        dataEntry.value = value;
        dataEntry.unit = null;
        dataEntry.displayText = value;
        dataEntry.numericValue = longVal;
        dataEntry.flag = isLong;
    }

    /**
     * Returns a canonical host form, or null when the host is invalid. Text containing a colon is
     * parsed as IPv6 and printed back compressed. Any other text goes through IDN ASCII conversion
     * and lower-casing, then a character-by-character check.
     */
    public static final String normalizeHost(String host) {
        if (StringSearch.contains(host, ":", false)) {
            // Square brackets are removed only when both are present, so "[1::2]" is parsed from
            // index 1 to length - 1.
            InetAddress inetAddress = StringMatching.startsWith(host, "[", false) && StringMatching.endsWith(host, "]", false) ? parseIpv6(1, host, host.length() - 1) : parseIpv6(0, host, host.length());
            if (inetAddress == null) {
                return null;
            }

            byte[] address = inetAddress.getAddress();
            if (address.length == 16) {
                // Only runs of two or more zero groups (4 or more bytes) are compressed, and on a
                // tie the first run wins because a later run must be strictly longer. For
                // 2001:db8:0:0:1:0:0:1 the runs at bytes 4 and 10 are both 4 long, so "::"
                // replaces the one at 4.
                int longestRunOffset = -1;
                int longestRunLength = 0;

                // Find the longest run of zero groups, which is written as "::".
                int i;
                for (int j2 = 0; j2 < address.length; j2 = i + 2) {
                    for (i = j2; i < 16 && address[i] == 0 && address[i + 1] == 0; i += 2) {
                    }
                    int currentRunLength = i - j2;
                    if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                        longestRunOffset = j2;
                        longestRunLength = currentRunLength;
                    }
                }

                TaskTrigger buffer = new TaskTrigger();
                int index = 0;
                while (index < address.length) {
                    // A run at the start yields "::x" because the next group adds its own leading
                    // colon; a run reaching byte 16 adds the second colon here, giving "x::".
                    if (index == longestRunOffset) {
                        buffer.writeByte(58); // ':'

                        index += longestRunLength;
                        if (index == 16) {
                            buffer.writeByte(58);
                        }
                    } else {
                        if (index > 0) {
                            buffer.writeByte(58);
                        }
                        buffer.writeHex(((address[index] & 0xff) << 8) | (address[index + 1] & 0xff));
                        index += 2;
                    }
                }
                return buffer.readString(buffer.size, CharsetConstants.UTF_8);
            } else if (address.length == 4) {
                // An IPv4-mapped address comes back as 4 bytes and is written in dotted form.
                return inetAddress.getHostAddress();
            } else {
                KeyProtoAdapter.throwAssertion(LongToStringBuilder.concat("Invalid IPv6 address: '", host, '\''));
                return null;
            }
        } else {
            try {
                String result = IDN.toASCII(host);
                result.getClass();
                Locale locale = Locale.US;
                locale.getClass();
                String result2 = result.toLowerCase(locale);
                result2.getClass();
                // An empty result after conversion is rejected.
                if (result2.length() == 0) {
                    return null;
                }
                int length = result2.length();
                for (int i = 0; i < length; i++) {
                    char c = result2.charAt(i);
                    // Rejects control characters, DEL and above, and any character the
                    // StringSearch.indexOf lookup finds in the listed string.
                    if (Comparison.compare(c, 31) <= 0 || Comparison.compare(c, 127) >= 0 || StringSearch.indexOf(" #%/:?@[\\]", c, 0, 6) != -1) {
                        return null;
                    }
                }
                return result2;
            } catch (IllegalArgumentException unused) {
                return null;
            }
        }
    }

    /**
     * Lets other work run on the continuation's dispatcher. It returns COROUTINE_SUSPENDED when
     * the continuation was handed off to resume later, or the unit value to carry on at once.
     * ensureActive runs on the context before anything else, and a continuation that is not a
     * DispatchedHandle returns unit without any dispatch.
     */
    public static final Object yieldCoroutine(ContinuationHandle continuation) {
        CoroutineContextSpec context = continuation.getContext();
        JobChecks.ensureActive(context);
        ContinuationBase intercepted = ContinuationUtils.intercepted(continuation);
        DispatchedHandle dispatchedContinuation = intercepted instanceof DispatchedHandle ? (DispatchedHandle) intercepted : null;

        Object unit = UnitValue.INSTANCE;
        Object obj = unit;
        if (dispatchedContinuation != null) {
            TaskDispatcher dispatcher = dispatchedContinuation.dispatcher;
            // When the dispatcher needs to dispatch, the continuation is queued with unit as its
            // result and the caller suspends.
            if (dispatcher.isDispatchNeeded(context)) {
                dispatchedContinuation.state = unit;
                dispatchedContinuation.resumeMode = 1;
                dispatcher.dispatch(context, dispatchedContinuation);
                obj = SuspendState.COROUTINE_SUSPENDED;
            } else {
                // Otherwise it dispatches with a YieldMarker added to the context. If the marker's
                // unconfined flag is still false afterwards, the caller suspends; if it was set,
                // the thread's event loop decides.
                YieldMarker yieldMarker = new YieldMarker();
                CoroutineContextSpec yieldContext = context.plus(yieldMarker);
                dispatchedContinuation.state = unit;
                dispatchedContinuation.resumeMode = 1;
                dispatcher.dispatch(yieldContext, dispatchedContinuation);
                if (yieldMarker.unconfined) {
                    LocalEventLoop eventLoop = ThreadEventLoops.current();
                    TaskQueue taskQueue = eventLoop.queue;
                    // With no queue, or an empty one, unit is returned without suspending.
                    if (taskQueue != null) {
                        if (!taskQueue.isEmpty()) {
                            // A useCount of 2^32 or more makes the continuation go onto the loop's
                            // queue and the caller suspend, instead of running it on this thread.
                            if (eventLoop.useCount >= 4294967296L) {
                                dispatchedContinuation.state = unit;
                                dispatchedContinuation.resumeMode = 1;
                                eventLoop.enqueue(dispatchedContinuation);
                                obj = SuspendState.COROUTINE_SUSPENDED;
                            } else {
                                // Otherwise the continuation runs here and the loop is drained
                                // until processNextEvent returns false, then unit is returned. The
                                // use count is raised for the duration and lowered on every exit
                                // path, including when handleFatal itself throws.
                                eventLoop.incrementUseCount(true);
                                try {
                                    dispatchedContinuation.run();
                                    do {
                                    } while (eventLoop.processNextEvent());
                                } catch (Throwable th) {
                                    try {
                                        dispatchedContinuation.handleFatal(th);
                                    } catch (Throwable th2) {
                                        eventLoop.decrementUseCount(true);
                                        throw th2;
                                    }
                                }
                                eventLoop.decrementUseCount(true);
                            }
                        }
                    }
                } else {
                    obj = SuspendState.COROUTINE_SUSPENDED;
                }
            }
        }
        if (obj == SuspendState.COROUTINE_SUSPENDED) {
            return SuspendState.COROUTINE_SUSPENDED;
        }
        return UnitValue.INSTANCE;
    }

    public static final WrappedSegment unwrapSegment(Object value) {
        // Any value other than the CLOSED marker is cast to WrappedSegment, so a value of another
        // type throws ClassCastException.
        if (value != SegmentMarkers.CLOSED) {
            return (WrappedSegment) value;
        }
        ActionBarHelper.b("Does not contain segment");
        return null;
    }

    public static final boolean isFailure(Object value) {
        // True only for the CLOSED marker itself, compared by identity.
        return value == SegmentMarkers.CLOSED;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
