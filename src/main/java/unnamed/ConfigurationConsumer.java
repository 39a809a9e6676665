/*
 * Reacts to a configuration change by asking the view model whether a refresh is due and, if so,
 * refreshing it; the Configuration contents are not read.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationConsumer implements Consumer {
    public final ConfigViewModel viewModel;

    public ConfigurationConsumer(ConfigViewModel configViewModel) {
        this.viewModel = configViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Configuration configuration = (Configuration) obj;
        ConfigViewModel viewModel = this.viewModel;
        if (viewModel.shouldRefresh()) {
            viewModel.refresh(false);
        }
    }
}
