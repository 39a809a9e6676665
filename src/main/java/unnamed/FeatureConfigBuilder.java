/*
 * Builder for FeatureConfig messages. Each setter calls copyOnWrite before it changes the held
 * instance. The section and entry setters build their argument builders first.
 */
package unnamed;

public final class FeatureConfigBuilder extends GeneratedBuilder {
   // The no-argument form is not usable and always fails.
   public FeatureConfigBuilder() {
      super(noDefaultInstance());
   }

   public final void setSection(SectionBuilder sectionBuilder) {
      copyOnWrite();
      FeatureConfig.setSection((FeatureConfig) instance, (Section) sectionBuilder.build());
   }

   public final void setEntry(EntryBuilder entryBuilder) {
      copyOnWrite();
      FeatureConfig.setEntry((FeatureConfig) instance, (Entry) entryBuilder.build());
   }

   public final void setValue(int value) {
      copyOnWrite();
      FeatureConfig.setValue((FeatureConfig) instance, value);
   }

   public FeatureConfigBuilder(GeneratedMessage message) {
      super(message);
   }

   /**
    * Throwing null raises a NullPointerException, so the no-argument constructor never reaches
    * GeneratedBuilder.
    */
   private static GeneratedMessage noDefaultInstance() {
      throw null;
   }
}
