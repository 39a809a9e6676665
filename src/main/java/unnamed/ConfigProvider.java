/*
 * Exposes a Config object on top of what ConfigSource already offers.
 */
package unnamed;

public interface ConfigProvider extends ConfigSource {
   Config getConfig();
}
