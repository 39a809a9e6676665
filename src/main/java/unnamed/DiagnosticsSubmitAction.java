package unnamed;

import android.os.Bundle;

import com.prilanix.batterymeter.ui.activities.MainActivity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public final class DiagnosticsSubmitAction implements ValueSupplier {
    public final MainActivity activity;

    public final NavigationTarget navigator;

    public final SubmitConfig config;

    public DiagnosticsSubmitAction(final MainActivity activity, final NavigationTarget navigator, final SubmitConfig config) {
        this.activity = activity;
        this.navigator = navigator;
        this.config = config;
    }

    @Override
    public Object invoke() {
        MainActivity activity = this.activity;
        NavigationTarget footerBannerAd;
        NavigationTarget navigationTarget;
        SubmitConfig config;
        if (!activity.isDestroyed()) {
            footerBannerAd = activity.footerBannerAd;
            navigationTarget = this.navigator;
            if (footerBannerAd == navigationTarget) {
                config = this.config;
                List submitItems = SubmitUtils.collectItems(config);
                navigationTarget.navigate(new DiagnosticsReport("", new LinkedHashSet(), null, new LinkedHashMap(), new Bundle(), new HashSet(), new HashSet(), new LinkedHashMap(), null, config, submitItems, null, false), new ReportCallback(1));
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
