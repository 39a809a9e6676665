/*
 * Describes an ad service adapter: it builds banner, interstitial and rewarded views, reports its
 * config, name and version, and receives touch events.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface ServiceBridge {
    AdView createAdView(Context context);

    AdView createInterstitial(Context context, String str, View view, Activity activity);

    AdView createRewarded(Context context, String str, View view, Activity activity);

    AdConfig getConfig();

    String getAdapterName();

    int getVersion();

    void onTouch(MotionEvent motionEvent);
}
