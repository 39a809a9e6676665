/*
 * Builder that passes its message to LiteMessageBuilder and adds nothing.
 */
package unnamed;

public final class SettingsMessageBuilder extends LiteMessageBuilder
    implements LiteMessageView {
  public SettingsMessageBuilder(LiteMessage message) {
    super(message);
  }
}
