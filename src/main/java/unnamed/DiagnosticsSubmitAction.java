/*
 * Deferred action that requests an ad load for one ad unit config, but only while the activity is
 * alive and its footer banner requester is still the one captured here. The request uses empty
 * collections and a fresh Bundle, passing the config both alone and as a one-item list. Results go
 * to a listener whose two callbacks do nothing, and Unit is returned in every case.
 */
package unnamed;

import android.os.Bundle;

import com.prilanix.batterymeter.ui.activities.MainActivity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class DiagnosticsSubmitAction implements Action2 {
    public final MainActivity activity;

    public final AdRequestor navigator;

    public final AdUnitConfig config;

    public DiagnosticsSubmitAction(final MainActivity activity, final AdRequestor navigator, final AdUnitConfig config) {
        this.activity = activity;
        this.navigator = navigator;
        this.config = config;
    }

    @Override
    public Object invoke() {
        MainActivity activity = this.activity;
        AdRequestor footerBannerAd;
        AdRequestor navigationTarget;
        AdUnitConfig config;
        if (!activity.isDestroyed()) {
            footerBannerAd = activity.footerBannerAd;
            navigationTarget = this.navigator;
            // Identity check: once the activity has replaced its banner requester, this stale
            // action does nothing.
            if (footerBannerAd == navigationTarget) {
                config = this.config;
                List submitItems = CollectionsKt.listOf(config);
                navigationTarget.load(new AdRequestData("", new LinkedHashSet(), null, new LinkedHashMap(), new Bundle(), new HashSet(), new HashSet(), new LinkedHashMap(), null, config, submitItems, null, false), new AdLoadListener<>() {});
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
