/*
 * Supplies the settings, coordinator and storage components to code that needs them.
 */
package unnamed;

public interface DependencyProvider {
    public SettingsComponent getSettings();
    ads_mobile_sdk.CoordinatorComponent getCoordinator();
    StorageComponent getStorage();
}
