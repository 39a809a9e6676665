/*
 * A value holding a process id and a uuid string, with a nested codec that writes both as indexed
 * fields and reads them back. Deserialization accepts the fields in any order, records which ones
 * arrived in a bitmask, and passes that bitmask to the checking constructor, which rejects the
 * data unless both fields are present. Equality and hashing use both fields.
 */
package unnamed;

public final class ProcessData {
   public final int pid;
   public final String uuid;
   
   public ProcessData(int pid, String uuid) {
      this.pid = pid;
      this.uuid = uuid;
   }

   // Used by the serializer; seen is a bitmask of the fields that were read.
   public ProcessData(int seen, String uuid, int pid) {
      // Bit 1 marks pid and bit 2 marks uuid. With only pid read, seen is 1, and 1 & 3 = 1 is not
      // 3, so throwMissing reports the absent field.
      if (3 != (seen & 3)) {
         FieldPresence.throwMissing(seen, 3, ProcessDataSerializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.pid = pid;
      this.uuid = uuid;
   }

   public static final ProcessData.Companion Companion = new ProcessData.Companion();

   @Override
   public String toString() {
      return "ProcessData(pid=" + this.pid + ", uuid=" + this.uuid + ')';
   }

   @Override
   public int hashCode() {
      // The fields are combined with the usual multiplier of 31: a pid of 5 and a uuid hash of 7
      // give 5 * 31 + 7 = 162.
      int result = Integer.hashCode(this.pid) * 31;
      return result + this.uuid.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ProcessData)) {
         return false;
      } else {
         ProcessData that = (ProcessData)other;
         if (this.pid != that.pid) {
            return false;
         } else {
            return NullSafe.equal(this.uuid, that.uuid);
         }
      }
   }

   public static final class ProcessDataSerializer implements StructCodec {
      public static final ProcessDataSerializer INSTANCE;
      private static final RequestConfig descriptor;

      public ProcessDataSerializer() {
      }

      @Override
      public Codec<?>[] childSerializers() {
         // The order matches the field indices: index 0 is pid as an int, and index 1 is uuid as a
         // string.
         return new Codec[]{IntCodec.INSTANCE, StringCodec.INSTANCE};
      }

      @Override
      public Object deserialize(Request decoder) {
         boolean read = true;
         int pid = 0;
         int seen = 0;
         String uuid = null;
         RequestConfig desc = getDescriptor();
         Request input = decoder.open(desc);
         while(read) {
            // nextIndex yields the index of the next field present in the input, or -1 at the end;
            // the loop accepts the fields in any order.
            int index = input.nextIndex(desc);
            switch(index) {
            case -1:
               read = false;
               break;
            case 0:
               pid = input.readInt(desc, 0);
               seen |= 1;
               break;
            case 1:
               uuid = input.readString(desc, 1);
               seen |= 2;
               break;
            default:
               // An index other than 0 or 1 is rejected rather than skipped.
               throw new UnexpectedIndexException(index);
            }
         }

         // The reader is closed before the object is built, so a missing-field error is raised
         // only after the whole input has been consumed.
         input.close(desc);

         return new ProcessData(seen, uuid, pid);
      }

      @Override
      public RequestConfig getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(StructWriter encoder, Object value) {
         ProcessData data = (ProcessData) value;
         RequestConfig desc = getDescriptor();
         StructWriter output = encoder.open(desc);
         // Both fields are always written, under the indices 0 and 1 that the reader expects.
         output.writeInt(0, data.pid, desc);
         output.writeString(desc, 1, data.uuid);
         output.close(desc);
      }

      static {
         // The serializer and its two-field descriptor are built together in the static
         // initializer, so INSTANCE and getDescriptor are ready before any use.
         ProcessData.ProcessDataSerializer serializer = new ProcessData.ProcessDataSerializer();
         INSTANCE = serializer;
         StructDescriptor fields = new StructDescriptor("com.google.firebase.sessions.ProcessData", serializer, 2);
         fields.addField("pid", false);
         fields.addField("uuid", false);
         descriptor = fields;
      }
   }

   public static final class Companion {
      /**
       * Gives access to the shared codec through ProcessData.Companion.serializer().
       */
      public Codec<ProcessData> serializer() {
         return ProcessDataSerializer.INSTANCE;
      }
   }
}
