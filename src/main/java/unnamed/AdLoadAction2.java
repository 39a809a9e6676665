/*
 * Starts an ad load for a MainActivity once a deferred step runs. invoke first checks that the
 * activity is still alive and that its pendingCallback is still this loader, so a stale request
 * does nothing. It then builds an AdRequestData from mostly empty, freshly created collections
 * plus the given ad unit config, and passes it to the loader's load.
 */
package unnamed;

import android.os.Bundle;

import com.prilanix.batterymeter.ui.activities.MainActivity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class AdLoadAction2 implements Action2 {
    public final MainActivity activity;
    public final AdRequestor loader;
    public final AdUnitConfig adUnit;

    public AdLoadAction2(MainActivity activity, AdRequestor loader, AdUnitConfig adUnit) {
        this.activity = activity;
        this.loader = loader;
        this.adUnit = adUnit;
    }

    @Override
    public final Object invoke() {
        MainActivity activity = this.activity;
        // A destroyed activity ends the action at once, and no request is built.
        if (activity.isDestroyed())
            return Unit.INSTANCE;
        AdRequestor callback = loader;
        // A different pendingCallback means a newer loader replaced this one, so this one quits.
        if (activity.pendingCallback != callback)
            return Unit.INSTANCE;

        AdUnitConfig config = adUnit;
        // A one-element list that holds only the given config, which is passed again as its own
        // argument below.
        List nonPersonalized = CollectionsKt.listOf(config);
        Set emptySet = new LinkedHashSet();
        Map emptyMap = new LinkedHashMap();
        Bundle bundle = new Bundle();
        Set defaultDeviceList = new HashSet<>();
        Set appFlowList = new HashSet<>();

        Map adParams = new LinkedHashMap();

        // Arguments are positional, so their order must match the AdRequestData constructor. The
        // nulls and the final false are passed as they stand.
        AdRequestData request = new AdRequestData(
                "ca-app-pub-0000000000000000/0000000000", emptySet,
                null, emptyMap, bundle, defaultDeviceList,
                appFlowList, adParams, null, config,
                nonPersonalized, null, false
        );

        // The anonymous listener adds no overrides of its own.
        callback.load(request, new AdLoadListener<>() {});

        return Unit.INSTANCE;
    }
}
