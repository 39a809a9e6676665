/*
 * Collects unrelated static helpers beside an instance side chosen by kind. As a flag supplier,
 * get reads a flag source picked by kind. As a sample stream, an instance is always ready, skips
 * nothing and answers each read with flags 4 and result -4, with no data. The static helpers build
 * event keys, check ranges, read a 33-bit clock value, grow proto lists and nest trace sections;
 * trace sections must be opened and closed in pairs on one section and one thread.
 */
package unnamed;

import android.os.Trace;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class AnalyticsHelper implements SampleStream2, FlagSupplier {
   public static final AnalyticsHelper DEFAULT = new AnalyticsHelper(0);
   /**
    * Fifteen reserved names; the alias array below also has fifteen entries. Paired by position,
    * both ga_session_number and session_number give _sno, and both ga_session_id and session_id
    * give _sid.
    */
   public static final String[] RESERVED_PARAM_NAMES = new String[]{
           "firebase_last_notification", "first_open_time", "first_visit_time", "last_deep_link_referrer",
           "user_id", "last_advertising_id_reset", "first_open_after_install", "lifetime_user_engagement",
           "session_user_engagement", "non_personalized_ads", "ga_session_number", "ga_session_id", "last_gclid",
   "session_number", "session_id"};
   public static final String[] RESERVED_PARAM_ALIASES = new String[]{"_ln", "_fot", "_fvt", "_ldl", "_id",
   "_lair", "_fi", "_lte", "_se", "_npa", "_sno", "_sid", "_lgclid", "_sno", "_sid"};
   public static final AnalyticsHelper KIND_2 = new AnalyticsHelper(2);
   public static final AnalyticsHelper KIND_3 = new AnalyticsHelper(3);
   public static final AnalyticsHelper KIND_14 = new AnalyticsHelper(14);
   public static final AnalyticsHelper KIND_15 = new AnalyticsHelper(15);
   public static final AnalyticsHelper KIND_16 = new AnalyticsHelper(16);
   public static final AnalyticsHelper KIND_17 = new AnalyticsHelper(17);
   /**
    * Picks the branch in get: 14, 15 and 16 have their own sources, and any other value, as in
    * DEFAULT, KIND_2, KIND_3 and KIND_17, returns the feature flag's enabled state.
    */
   public final int kind;

   public AnalyticsHelper(int kind) {
      this.kind = kind;
   }

   /**
    * Returns a raw holder that is already completed with value.
    */
   public static final ResultHolder createResolved(Object value) {
      ResultHolder holder = new ResultHolder<>();
      holder.complete(value);
      return holder;
   }

   /**
    * Builds prefix.typeCode.time from the event's n and the normalized time, then appends .n0 when
    * n0 is non-empty, and .extra only in that case. A digit of 0 throws NullPointerException even
    * for a null event. A null event otherwise gives an empty key, and other digits outside 1..9
    * throw only for a non-null event. Digit 3, prefix p, suffix s and extra 5 give p.2.T.s.5, with
    * T the normalized time.
    */
   public static String buildEventKey(ads_mobile_sdk.l2 event, int adTypeDigit, long eventTime, Integer extra) {
      if (adTypeDigit == 0) {
         throw new NullPointerException();
      }

      if (event == null) {
         return "";
      }

      String suffix = event.n0;
      String prefix = event.n;
      int typeCode;
      // Digits 1 to 7 map to one less, and 8 and 9 map to themselves, so code 7 is never produced.
      switch (adTypeDigit) {
         case 1:
            typeCode = 0;
            break;
         case 2:
            typeCode = 1;
            break;
         case 3:
            typeCode = 2;
            break;
         case 4:
            typeCode = 3;
            break;
         case 5:
            typeCode = 4;
            break;
         case 6:
            typeCode = 5;
            break;
         case 7:
            typeCode = 6;
            break;
         case 8:
            typeCode = 8;
            break;
         case 9:
            typeCode = 9;
            break;
         default:
            throw new NullPointerException();
      }

      long time = EventTime.normalize(eventTime);
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(".");
      builder.append(typeCode);
      builder.append(".");
      builder.append(time);
      String key = builder.toString();
      if (suffix.length() > 0) {
         key = StringConcat.of(key, ".", suffix);
         if (extra != null) {
            builder = new StringBuilder(key);
            builder.append(".");
            builder.append(extra);
            return builder.toString();
         }
      }

      return key;
   }

   public static byte checkedToByte(long v) {
      // Only 0..255 pass, since any higher bit or a negative sign leaves v >> 8 non-zero. The cast
      // then gives a signed byte, so 200 becomes -56.
      boolean ok = (v >> 8 == 0);
      ArgumentChecks.require(v, "out of range: %s", ok);
      return (byte) v;
   }

   // Copies samples into longs when choice is 1 and leaves longs unchanged when it is 0, without branching.
   public static void conditionalAssign(long[] longs, long[] samples, int choice) {
      choice = -choice;

      for(int i = 0; i < 10; ++i) {
         long value = longs[i];
         longs[i] = (int) value ^ ((int) value ^ (int) samples[i]) & choice;
      }

   }

   public static final RecordKey copyOf(SourceRecord record) {
      record.getClass();
      return new RecordKey(record.id, record.tag);
   }

   /**
    * Multiplies the 3x3 matrix mat by the column vector in; entries past the first three are
    * ignored.
    */
   public static double[] multiplyVector(double[] in, double[][] mat) {
      double[] out = new double[3];
      double x = in[0];
      double y = in[1];
      double z = in[2];
      double[] row0 = mat[0];
      double[] row1 = mat[1];
      double[] row2 = mat[2];
      out[0] = (row0[0] * x + row0[1] * y) + row0[2] * z;
      out[1] = (row1[0] * x + row1[1] * y) + row1[2] * z;
      out[2] = (row2[0] * x + row2[1] * y) + row2[2] * z;
      return out;
   }

   // Reads the 33-bit clock reference from the adaptation field of a packet with the given PID.
   public static long readPts(ByteReader reader, int position, int pid) {
      reader.setPosition(position);
      if (reader.bytesLeft() >= 5) {
         int header = reader.readInt();
         // The first int holds the header: the 8388608 bit must be clear, the 2096896 bits shifted
         // down 8 must equal pid, and the 32 bit must be set. After that, a length byte of at
         // least 7 and a flag byte with 16 set must follow.
         if ((8388608 & header) == 0 && ((2096896 & header) >> 8) == pid && (header & 32) != 0
               && reader.readUnsignedByte() >= 7 && reader.bytesLeft() >= 7 && (reader.readUnsignedByte() & 16) == 16) {
            byte[] bytes = new byte[6];
            reader.readBytes(bytes, 0, 6);
            // Takes all bits of the first four bytes, shifted up by one, plus the top bit of the
            // fifth, so bytes 0,0,0,1,128 give 2 | 1 = 3.
            return ((long)bytes[0] & 255L) << 25 | ((long)bytes[1] & 255L) << 17 | ((long)bytes[2] & 255L) << 9
                  | ((long)bytes[3] & 255L) << 1 | ((long)bytes[4] & 255L) >> 7;
         }
      }

      return -9223372036854775807L;
   }

   public void checkTarget(InputItem item, OutputTarget target) {
      target.getClass();
   }

   /**
    * Reads the list stored at offset in message. When it is not modifiable, it is replaced through
    * withCapacity, asking 10 for an empty list and double the size otherwise (4 entries ask for
    * 8), and the new list is written back before it is returned.
    */
   public static final ProtoList getOrCreateProtoList(long offset, Object message) {
      ProtoList list = (ProtoList)UnsafeAccess.getObject(offset, message);
      if (!list.isModifiable()) {
         int size = list.size();
         list = list.withCapacity(size == 0 ? 10 : size + size);
         UnsafeAccess.putObject(offset, message, list);
      }

      return list;
   }

   /**
    * Walks up the parent chain while the section runs on the current thread and has a parent. The
    * topmost section opens two trace sections, its label and then its name, and each section below
    * it opens one, outermost first.
    */
   public static void beginTraceSection(TraceSpan section) {
      if (section.thread() != Thread.currentThread() || section.parent() == null) {
         Trace.beginSection(section.label());
         beginSingleSection(section);
         return;
      }

      beginTraceSection(section.parent());
      beginSingleSection(section);
   }

   /**
    * Closes in reverse order: each section below the top ends one trace section before recursing,
    * and the top ends two. A chain of three thus opens four sections and closes the same four.
    */
   public static void endTraceSection(TraceSpan section) {
      if (section.thread() != Thread.currentThread() || section.parent() == null) {
         Trace.endSection();
         Trace.endSection();
         return;
      }

      Trace.endSection();
      endTraceSection(section.parent());
   }

   /**
    * Negative values are passed by name to Log2.error; zero and positive values return at once.
    */
   public static void requireNonNegative(String name, long value) {
      if (value >= 0L) {
         return;
      }

      Log2.error(name);
   }

   public static void beginSingleSection(TraceSpan section) {
      String name = section.name();
      AtomicReference state = TraceState.current;
      // Trace section names are limited to 127 characters.
      if (name.length() > 127) {
         name = name.substring(0, 127);
      }

      Trace.beginSection(name);
   }

   public static boolean inRange(double value, int start, int end) {
      return value >= (double)start && value < (double)end;
   }

   @Override
   public Object get() {
      switch (this.kind) {
         case 14: {
            List flags = FlagRegistry.flags;
            return RolloutFlags.SUPPLIER.get().value();
         }
         case 15: {
            List flags = FlagRegistry.flags;
            return ExperimentFlags.SUPPLIER.get().currentValue();
         }
         case 16: {
            List flags = FlagRegistry.flags;
            return ((SamplingFlagValues)SamplingFlags.INSTANCE.delegate.value).value();
         }
         default: {
            boolean enabled = ((FeatureFlagValues)FeatureFlags.INSTANCE.delegate.value).enabled();
            return new Boolean(enabled);
         }
      }
   }

   @Override
   public boolean isReady() {
      return true;
   }

   @Override
   public void maybeThrowError() {
   }

   @Override
   public int skipData(long positionUs) {
      return 0;
   }

   @Override
   public int readData(ReferenceResolver resolver, InputBuffer buffer, int readFlags) {
      buffer.flags = 4;
      return -4;
   }
}
