/*
 * Message type with three int fields whose invokeMethod answers numbered requests with a status
 * byte, a field layout, a new instance, a mutable wrapper or the shared default.
 */
package unnamed;

public final class SettingsMessage2 extends LiteMessage implements MessageMarker {
  private static final SettingsMessage2 DEFAULT_INSTANCE;
  private int durationSeconds_;
  private int stateFlags_;
  private int batteryLevel_;

  static {
    // The default instance is registered with LiteMessage when the class loads, before any request
    // can return it.
    SettingsMessage2 settingsMessage2 = new SettingsMessage2();
    DEFAULT_INSTANCE = settingsMessage2;
    LiteMessage.registerDefault(SettingsMessage2.class, settingsMessage2);
  }

  @Override
  public final Object invokeMethod(int i) {
    Object result;
    // Codes are shifted down by one, so code 1 returns byte 1, and code 2 or any unknown code
    // throws NullPointerException.
    switch (i - 1) {
      case 0:
        return (byte) 1;
      case 1:
      default:
        throw null;
      case 2:
        result = new MessageLayout(
            DEFAULT_INSTANCE, "",
            new Object[] { "", "", ConstantInstance.LEGACY, "", QueryUtil.enumVerifier });
        break;
      case 3:
        result = new SettingsMessage2();
        break;
      case 4:
        result = new MutableWrapper(DEFAULT_INSTANCE);
        break;
      case 5:
        result = DEFAULT_INSTANCE;
        break;
    }
    return result;
  }
}
