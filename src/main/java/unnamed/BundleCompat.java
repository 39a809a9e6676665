/*
 * Fetches a parcelable from a bundle by key and returns it only when it is a ParcelableData,
 * otherwise null. On API 34 and newer the typed Bundle getter does the class check. Older releases
 * use the deprecated untyped getter followed by an isInstance test.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Reads a {@link ParcelableData} from a bundle, using the class-checked getter on API 34 and newer.
 */
@SuppressWarnings("deprecation")
public final class BundleCompat {

  public static Object getParcelable(final String key, Bundle bundle) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      return BundleCompat.BundleApi34.getParcelable(key, bundle);
    } else {
      Class<ParcelableData> clazz = ParcelableData.class;
      final Parcelable parcelable = bundle.getParcelable(key);
      // A missing key and a value of another class both give null.
      return clazz.isInstance(parcelable) ? parcelable : null;
    }
  }

  public static final class BundleApi34 {
    public static Object getParcelable(String key, Bundle bundle) {
      return bundle.getParcelable(key, ParcelableData.class);
    }
  }
}
