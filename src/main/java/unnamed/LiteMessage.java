/*
 * Defines a message type with no declared fields for the message runtime. A single default
 * instance is created and registered when the class loads. dynamicMethod answers the runtime's
 * requests for that default instance, new instances, builders and schema information.
 */
package unnamed;

public final class LiteMessage extends ProtoMessageBase implements ProtoMessageView {
   
   private static final LiteMessage DEFAULT_INSTANCE;
   
   private ProtoList unknownFields;
   
   static {
      LiteMessage instance = new LiteMessage();
      DEFAULT_INSTANCE = instance;
      ProtoMessageBase.registerDefault(LiteMessage.class, instance);
   }
   
   public LiteMessage() {
      this.unknownFields = ProtoArrayList.EMPTY;
   }
   
   // Dispatches on the kind of operation the message runtime asks for
   @Override
   public final Object dynamicMethod(int method) {
      // Operations are numbered from 1: 1 yields 1 as a byte, 3 the schema info, 4 a new message,
      // 5 a builder and 6 the default instance; any other value throws.
      int kind = method - 1;
      if (kind != 0) {
         if (kind != 2) {
            if (kind != 3) {
               if (kind != 4) {
                  if (kind != 5) {
                     throw null;
                  } else {
                     return DEFAULT_INSTANCE;
                  }
               } else {
                  return new LiteMessageBuilder(DEFAULT_INSTANCE);
               }
            } else {
               return new LiteMessage();
            }
         } else {
            Object[] objects = new Object[] { "", EntryVerifier.INSTANCE };
            LiteMessage defaultInstance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(defaultInstance, "", objects);
         }
      } else {
         return (byte)1;
      }
   }
}
