/*
 * Protocol message class with one int field and two boolean fields whose dispatch answers
 * GeneratedMessage's operation codes. The static block creates the default instance and registers
 * it with GeneratedMessage before dispatch can hand it out.
 */
package unnamed;

public final class SettingsProto extends GeneratedMessage implements MessageSchema {
   private static final SettingsProto defaultInstance;
   // Field names are resolved reflectively by the message schema.
   private int zzd;
   private boolean zze;
   private boolean zzf;

   static {
      SettingsProto instance = new SettingsProto();
      defaultInstance = instance;
      GeneratedMessage.registerDefaultInstance(SettingsProto.class, instance);
   }

   @Override
   public final Object dispatch(int operation) {
      Object result;
      // Operation 1 returns byte 1, 3 the schema info built on the default instance, 4 a new empty
      // message, 5 a builder over the default instance, and 6 the default instance itself; 2 and
      // any other code reach throw null, which raises NullPointerException.
      switch (operation - 1) {
         case 0:
            result = Byte.valueOf((byte) 1);
            break;
         case 2:
            Object[] fields = new Object[]{"", "", ""};
            SettingsProto instance = defaultInstance;
            result = new RawMessageInfo(instance, "", fields);
            break;
         case 3:
            result = new SettingsProto();
            break;
         case 4:
            result = new SettingsProtoBuilder(defaultInstance);
            break;
         case 5:
            result = defaultInstance;
            break;
         default:
            throw null;
      }

      return result;
   }
}
