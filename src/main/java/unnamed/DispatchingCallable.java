/*
 * Callable with three behaviours chosen by kind. Kind 0 removes a listener from a shared tracker
 * and stops tracking once none remain. Kind 1 handles a hidden picture-in-picture ad by destroying
 * it and scheduling the load timeout task. Any other kind builds a map from each alternative name
 * to the index of the descriptor element that declares it, and fails on duplicates.
 */
package unnamed;

import android.util.Log;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DispatchingCallable implements Action2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchingCallable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                TrackingController controller = (TrackingController) this.first;
                TrackerListener trackerListener = (TrackerListener) this.second;
                SharedTracker tracker = controller.tracker;
                tracker.getClass();
                // The removal and the empty check share one lock, so no listener can be added
                // between them.
                synchronized (tracker.lock) {
                    // Tracking stops only when this call really removed the listener and it was
                    // the last one. A listener that was never present changes nothing.
                    if (tracker.listeners.remove(trackerListener) && tracker.listeners.isEmpty()) {
                        tracker.stopTracking();
                    }
                }
                return UnitValue.INSTANCE;
            case 1:
                InterstitialAdManager interstitialAdManager = (InterstitialAdManager) this.first;
                AdHandle ad = (PipAdHandle) this.second;
                Log.d("HomePipAd", "hidden");
                // Ignores a stale hide event, for an ad that has been replaced or one that arrives
                // after the manager was destroyed.
                if (!interstitialAdManager.destroyed && interstitialAdManager.interstitialAd == ad) {
                    // Mask 254 sets bits 2 and 4, so logEvent drops both pair arguments.
                    LogUtils.logEvent("home_pip_closed", null, null, 254);
                    ad.destroy();
                    interstitialAdManager.interstitialAd = null;
                    // Clearing the field first means a later hide for this ad fails the check
                    // above. The timeout task runs 60000 ms later.
                    interstitialAdManager.handler.postDelayed(interstitialAdManager.loadTimeoutTask, 60000L);
                }
                return UnitValue.INSTANCE;
            default:
                RequestConfig requestConfig = (RequestConfig) this.first;
                JsonFormat json = (JsonFormat) this.second;
                Map linkedHashMap = new LinkedHashMap();
                JsonSettings settings = json.configuration;
                MetadataKeys.verifyEquals(json, requestConfig);
                int elementCount = requestConfig.elementCount();
                for (int i = 0; i < elementCount; i++) {
                    Iterable<Annotation> annotations = (Iterable) requestConfig.elementAnnotations(i);
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : annotations) {
                        if (obj instanceof AlternativeNames) {
                            arrayList.add(obj);
                        }
                    }
                    // An element counts only when it carries exactly one AlternativeNames
                    // annotation. Zero annotations or several skip it.
                    AlternativeNames alternativeNames = (AlternativeNames) (arrayList.size() == 1 ? arrayList.get(0) : null);
                    if (alternativeNames != null) {
                        String[] names = alternativeNames.names();
                        if (names != null) {
                            for (String str : names) {
                                // Affects only the error wording: "enum value" for enum
                                // descriptors and "property" for everything else.
                                String string = ObjectChecks.areEqual(requestConfig.kind(), DescriptorKind.EnumKind.INSTANCE) ? "enum value" : "property";
                                // Example: element 0 lists "id" and element 2 lists "id" too. The
                                // second lookup finds index 0 and throws, naming both elements. A
                                // name repeated within one element also throws.
                                if (linkedHashMap.containsKey(str)) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("The suggested name '");
                                    sb.append(str);
                                    sb.append("' for ");
                                    sb.append(string);
                                    sb.append(' ');
                                    sb.append(requestConfig.elementName(i));
                                    sb.append(" is already one of the names for ");
                                    sb.append(string);
                                    sb.append(' ');
                                    sb.append(requestConfig.elementName(((Number) JsonMapFactory.getValue(str, linkedHashMap)).intValue()));
                                    sb.append(" in ");
                                    sb.append(requestConfig);
                                    throw new SerializationConfigException(sb.toString());
                                }
                                linkedHashMap.put(str, Integer.valueOf(i));
                            }
                        }
                    }
                }
                // An empty result is replaced with the shared EmptyMapValue instance rather than
                // returning the new LinkedHashMap.
                if (linkedHashMap.isEmpty()) {
                    linkedHashMap = EmptyMapValue.INSTANCE;
                }
                return linkedHashMap;
        }
    }
}
