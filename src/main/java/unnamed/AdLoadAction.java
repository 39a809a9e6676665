/*
 * Runs as a no-argument callback on an InterstitialAdManager. If the manager is destroyed, it only
 * clears the manager's loadInProgress flag. Otherwise it builds a plain request spec and a banner
 * spec for the same ad unit string, with a square size derived from the screen. It fills an SDK
 * builder with both specs and passes a task holding the loader, the caller's listener and the
 * plain request to an SDK object. Every path returns VoidResult.INSTANCE.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class AdLoadAction implements NoArgFunction {
    public final InterstitialAdManager host;
    public final InterstitialAdManager.Callback listener;

    public AdLoadAction(InterstitialAdManager host, InterstitialAdManager.Callback listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        InterstitialAdManager manager = this.host;
        // A destroyed manager gets no load, and loadInProgress is cleared so the flag does not
        // stay set for a load that never starts.
        if (manager.destroyed) {
            manager.loadInProgress = false;
            return VoidResult.INSTANCE;
        }
        String str = "ca-app-pub-0000000000000000/0000000000";
        LinkedHashSet linkedHashSet = new LinkedHashSet<>();
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        Bundle bundle = new Bundle();
        HashSet hashSet = new HashSet<>();
        HashSet hashSet2 = new HashSet<>();
        LinkedHashMap linkedHashMap2 = new LinkedHashMap<>();
        AdRequestSpec request = new AdRequestSpec(str, linkedHashSet, null, linkedHashMap, bundle, hashSet, hashSet2, linkedHashMap2, null);
        AdsSdk.INSTANCE.getClass();
        Application application = ((ads_mobile_sdk.sg0) ads_mobile_sdk.z01.a()).b;
        ads_mobile_sdk.r23 component = (ads_mobile_sdk.r23) ((ads_mobile_sdk.sg0) ads_mobile_sdk.z01.a()).H3.get();
        ads_mobile_sdk.fq2 sizeSource = component.a;
        DisplayMetrics metrics = sizeSource.b.a(application);
        // Takes the larger screen side in density-independent units, for example 1080x2400 pixels
        // at density 2.75 gives max(872.7, 392.7) = 872.7.
        float max = Math.max(((float) metrics.heightPixels) / metrics.density, ((float) metrics.widthPixels) / metrics.density);
        FlagReader flags = sizeSource.a;
        // The side length is the flag ratio (default 0.25) times that larger side, truncated to
        // int: 0.25 * 872.7 = 218.2, so 218. The same value is used for width and height, so the
        // size is square.
        int floatValue = (int) (((Number) flags.getValue("gads:picture_in_picture:ratio_of_screen_height", Float.valueOf((float) 0.25f), ads_mobile_sdk.yr.a)).floatValue() * max);
        AdDimensions size = new AdDimensions(floatValue, floatValue);
        // The banner spec repeats the ad unit with fresh empty collections, then adds the square
        // size and a one-element list holding it.
        BannerRequestSpec bannerRequest = new BannerRequestSpec(str, new LinkedHashSet(), null, new LinkedHashMap(), new Bundle(), new HashSet(), new HashSet(), new LinkedHashMap(), null, size, ListUtils.singletonList(size), null, false);
        // The plain spec fills three builder slots and the banner spec fills two, with the format
        // set to BANNER, before a() builds the object whose m provider yields the loader.
        ads_mobile_sdk.fj0 builder = (ads_mobile_sdk.fj0) component.b.get();
        builder.i = request;
        builder.d = ads_mobile_sdk.a83.BANNER;
        builder.b = request;
        builder.c = request;
        builder.g = bannerRequest;
        builder.h = bannerRequest;
        builder.b(false);
        builder.f = Boolean.FALSE;
        // The loader, this action's listener and the plain request are wrapped together in one aq2
        // task, which is handed to the object fetched from E3.
        ads_mobile_sdk.q23 loader = (ads_mobile_sdk.q23) ((ads_mobile_sdk.gj0) builder.a()).m.get();
        ((ads_mobile_sdk.jo1) ((ads_mobile_sdk.sg0) ads_mobile_sdk.z01.a()).E3.get()).a((OneArgFunction) new ads_mobile_sdk.aq2(loader, this.listener, request, null));
        return VoidResult.INSTANCE;
    }
}
