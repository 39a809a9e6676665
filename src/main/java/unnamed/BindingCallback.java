package unnamed;

/**
 * Copies the label, value and extra of a chosen OptionEntry onto the screen's selection fields,
 * then refreshes the screen.
 */
public final class BindingCallback implements UnitCallback {
   public final OptionScreen screen;

   public BindingCallback(OptionScreen screen) {
      this.screen = screen;
   }

   @Override
   public final Object invoke(Object value) {
      // The argument must be an OptionEntry, or the cast throws ClassCastException.
      OptionEntry entry = (OptionEntry)value;
      OptionScreen screen = this.screen;
      screen.selectedLabel = entry.label;
      screen.selectedValue = entry.value;
      screen.selectedExtra = entry.extra;
      screen.refresh();
      return Unit.INSTANCE;
   }
}
