/*
 * Lite message with three private fields whose default instance is registered at class load;
 * handleMethod answers the runtime's numbered requests.
 */
package unnamed;

public final class SettingsMessage extends LiteMessage implements LiteMessageView {

  private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();

  private int batteryLevel_;

  private int temperature_;

  private boolean charging_;

  static {
    LiteMessage.registerDefault(SettingsMessage.class, DEFAULT_INSTANCE);
  }

  /** Answers the message runtime's numbered requests. */
  @Override
  public final Object handleMethod(int method) {
    // Method 1 returns (byte) 1, 3 a schema, 4 a new message, 5 an editor and 6 the default
    // instance; any other number, such as 2, reaches throw null and raises NullPointerException.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] arrobject = new Object[]{"", "", SharedHelpers.VALUE_VERIFIER, ""};
        return new LiteMessageSchema(DEFAULT_INSTANCE, "", arrobject);
      case 3:
        return new SettingsMessage();
      case 4:
        return new SettingsEditor(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    }
    throw null;
  }
}
