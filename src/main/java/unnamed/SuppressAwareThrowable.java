/*
 * Attaches a suppressed exception to a throwable. It calls Throwable.addSuppressed directly unless
 * the detected Android SDK level is below 19, in which case it uses the base helper's version.
 */
package unnamed;

import java.lang.reflect.Field;

public class SuppressAwareThrowable extends SuppressionHelper {
	@Override
	public final void addSuppressed(Throwable th, Throwable exception) {
		// Both throwables must be non-null; the getClass calls throw otherwise.
		th.getClass();
		exception.getClass();
		Integer num = SdkVersion.sdkInt;
		// Throwable.addSuppressed is not available below API 19.
		if (num != null && num.intValue() < 19) {
			super.addSuppressed(th, exception);
		} else {
			th.addSuppressed(exception);
		}
	}

	public static final class SdkVersion {
		public static final Integer sdkInt;

		static {
			Integer _sdkInt = null;
			Integer sdk = null;
			// SDK_INT is read by reflection, so outside Android the lookup fails, sdkInt stays
			// null and the direct path is used.
			try {
				Field field = Class.forName("android.os.Build$VERSION")
					.getField("SDK_INT");
				Object obj = field.get(null);
				if (obj instanceof Integer) {
					sdk = (Integer) obj;
				}
			} catch (Throwable unused) {
			}
			// Non-positive values are treated as unknown.
			if (sdk != null && sdk <= 0) {
				sdk = null;
			}
			if (sdk != null) {
				_sdkInt = sdk;
			}
			sdkInt = _sdkInt;
		}
	}
}
