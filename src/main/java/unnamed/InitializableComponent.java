/*
 * Component that bumps its host's registered count on construction and allows exactly one
 * successful initialize, which bumps the host's initialized count.
 */
package unnamed;

public abstract class InitializableComponent extends ComponentBase {
   public boolean initialized;

   public abstract void onInitialize();

   public InitializableComponent(ComponentHost componentHost) {
      super(componentHost);
      // Counts every constructed component, whether or not it is ever initialized.
      ++host.registeredCount;
   }

   public final void checkInitialized() {
      if (!this.initialized) {
         StateChecks.fail("Not initialized");
      }

   }

   public final void initialize() {
      if (!this.initialized) {
         this.onInitialize();
         // The count and the flag change only after onInitialize returns. If it throws,
         // initialized stays false and a later initialize runs it again.
         ++host.initializedCount;
         this.initialized = true;
      } else {
         StateChecks.fail("Can't initialize twice");
      }
   }
}
