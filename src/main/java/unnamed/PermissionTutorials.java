/*
 * Chooses setup help for two kinds of permission tutorial based on the device maker.
 * detectManufacturer sorts Build.MANUFACTURER into a Manufacturer by substring checks.
 * getInstructions and getVideoUrl then use that result to pick a maker-specific hint text or video
 * path. Makers with no specific entry get null, and the caller can fall back to
 * getGenericVideoUrl.
 */
package unnamed;

import android.os.Build;

import com.prilanix.batterymeter.R;

import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PermissionTutorials {

    public static String getInstructions(TutorialType tutorialType) {
        tutorialType.getClass();
        int ordinal = tutorialType.ordinal();
        // Ordinal 0 is OVERLAY and 1 is ADDITIONAL_PERMS, so reordering TutorialType changes which
        // text is shown.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            // Cases use Manufacturer ordinals (1 XIAOMI through 6 HUAWEI); every other maker
            // breaks out and gets null.
            switch (detectManufacturer().ordinal()) {
                case 1:
                    return "On Xiaomi: Look under \"Other permissions\" in the app settings";
                case 2:
                    return "On OnePlus: Look under \"Permissions\" \u2192 \"Additional permissions\"";
                case 3:
                    return "On OPPO: Check \"Permissions\" in the app settings";
                case 4:
                    return "On Vivo: Check \"Permissions\" in the app settings";
                case 5:
                    return "On Realme: Check \"Permissions\" in the app settings";
                case 6:
                    return "On Huawei: Check \"Permissions\" in the app settings";
                default:
                    break;
            }
        } else {
            // Again keyed by Manufacturer ordinal, from 0 SAMSUNG to 13 GENERIC; GENERIC breaks
            // out and gets null, so inserting or moving an enum constant shifts every text.
            switch (detectManufacturer().ordinal()) {
                case 0:
                    return "Look under \"Installed apps\" and find AmpereFlow";
                case 1:
                    return "Find AmpereFlow in the app list and enable overlay";
                case 2:
                    return "Scroll to find AmpereFlow in the list";
                case 3:
                    return "Find AmpereFlow in \"Installed apps\"";
                case 4:
                case 7:
                case 12:
                    return "Scroll down to find AmpereFlow";
                case 5:
                    return "Find AmpereFlow in the app list";
                case 6:
                    return "Look under \"Installed apps\" for AmpereFlow";
                case 8:
                case 11:
                    return "Find AmpereFlow in the list";
                case 9:
                    return "Look for AmpereFlow in the list";
                case 10:
                    return "Scroll to find AmpereFlow";
                case 13:
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        return null;
    }

    public static Manufacturer detectManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        manufacturer.getClass();
        // Locale.ROOT keeps the lower-casing the same under any device locale before the
        // case-sensitive substring checks.
        manufacturer = manufacturer.toLowerCase(Locale.ROOT);
        manufacturer.getClass();
        // The first match wins, in this order; "Redmi" and "POCO" map to XIAOMI, "Honor" to
        // HUAWEI, "HMD Global" to NOKIA, and anything unmatched to GENERIC.
        if (StringsKt.contains(manufacturer, "samsung", false)) {
            return Manufacturer.SAMSUNG;
        } else if (!StringsKt.contains(manufacturer, "xiaomi", false) && !StringsKt.contains(manufacturer, "redmi", false) && !StringsKt.contains(manufacturer, "poco", false)) {
            if (StringsKt.contains(manufacturer, "oneplus", false)) {
                return Manufacturer.ONEPLUS;
            } else if (StringsKt.contains(manufacturer, "oppo", false)) {
                return Manufacturer.OPPO;
            } else if (StringsKt.contains(manufacturer, "vivo", false)) {
                return Manufacturer.VIVO;
            } else if (StringsKt.contains(manufacturer, "realme", false)) {
                return Manufacturer.REALME;
            } else if (!StringsKt.contains(manufacturer, "huawei", false) && !StringsKt.contains(manufacturer, "honor", false)) {
                if (StringsKt.contains(manufacturer, "google", false)) {
                    return Manufacturer.GOOGLE;
                } else if (StringsKt.contains(manufacturer, "motorola", false)) {
                    return Manufacturer.MOTOROLA;
                } else {
                    return !StringsKt.contains(manufacturer, "lg", false) && !StringsKt.contains(manufacturer, "lge", false) ? (StringsKt.contains(manufacturer, "sony", false) ? Manufacturer.SONY : (StringsKt.contains(manufacturer, "asus", false) ? Manufacturer.ASUS : (!StringsKt.contains(manufacturer, "nokia", false) && !StringsKt.contains(manufacturer, "hmd", false) ? Manufacturer.GENERIC : Manufacturer.NOKIA))) : Manufacturer.LG;
                }
            } else {
                return Manufacturer.HUAWEI;
            }
        } else {
            return Manufacturer.XIAOMI;
        }
    }

    public static String getVideoUrl(TutorialType type) {
        type.getClass();
        Manufacturer manufacturer = detectManufacturer();
        // GENERIC has no maker-specific video, so null is returned.
        if (manufacturer == Manufacturer.GENERIC) {
            return null;
        } else {
            String typeKey = type.key;
            String manufacturerKey = manufacturer.key;
            // The path is the type key as folder, then typeKey_manufacturerKey.mp4; OVERLAY on a
            // Google device gives overlay/overlay_pixel.mp4.
            return "https://media.example/api/v1/media/shared/tutorials/" + typeKey + "/" + typeKey + "_" + manufacturerKey + ".mp4";
        }
    }

    public static String getGenericVideoUrl(TutorialType type) {
        type.getClass();
        String typeKey = type.key;
        // Skips maker detection, so it never returns null and suits a fallback.
        return "https://media.example/api/v1/media/shared/tutorials/" + typeKey + "/" + typeKey + "_generic.mp4";
    }

    public static boolean isManufacturerRecommended() {
        // True only for the five makers listed here.
        List manufacturers = CollectionsKt.listOf(new Manufacturer[]{Manufacturer.XIAOMI, Manufacturer.OPPO, Manufacturer.ONEPLUS, Manufacturer.REALME, Manufacturer.VIVO});
        return manufacturers.contains(detectManufacturer());
    }

    public enum Manufacturer {
        SAMSUNG("samsung"),
        XIAOMI("xiaomi"),
        ONEPLUS("oneplus"),
        OPPO("oppo"),
        VIVO("vivo"),
        REALME("realme"),
        HUAWEI("huawei"),
        GOOGLE("pixel"),
        MOTOROLA("motorola"),
        LG("lg"),
        SONY("sony"),
        ASUS("asus"),
        NOKIA("nokia"),
        GENERIC("generic");

        /**
         * Used as the file-name suffix of maker-specific tutorial videos, which is why GOOGLE maps
         * to "pixel".
         */
        public final String key;

        Manufacturer(String key) {
            this.key = key;
        }
    }

    public enum TutorialType {
        OVERLAY(R.string.overlay_tutorial_title, "overlay"),
        ADDITIONAL_PERMS(R.string.additional_permissions, "overlay_additional_permissions");

        /**
         * Used as both folder name and file-name prefix of the tutorial videos.
         */
        public final String key;
        public final int titleRes;

        TutorialType(int titleRes, String key) {
            this.key = key;
            this.titleRes = titleRes;
        }
    }
}
