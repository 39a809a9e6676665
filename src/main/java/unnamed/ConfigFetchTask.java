/*
 * Callable that, on each call, copies the repository's current config into a new ConfigSnapshot,
 * read at call time rather than at construction.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ConfigFetchTask implements Callable {
    public final ConfigRepository repository;

    public ConfigFetchTask(ConfigRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object call() {
        return new ConfigSnapshot(this.repository.currentConfig);
    }
}
