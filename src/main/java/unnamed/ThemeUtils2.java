/*
 * Reads values from the current theme through one attribute-resolving helper. When an attribute is
 * missing or of the wrong type, it falls back to a default or a dimension resource. It throws when
 * a required attribute is unset.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.prilanix.batterymeter.R;

public final class ThemeUtils2 {
    /**
     * Returns null instead of an empty TypedValue when the attribute does not resolve. Passing
     * true follows references through to the final value.
     */
    public static TypedValue resolveTypedValue(Resources.Theme theme, int attrRes) {
        TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(attrRes, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    public static boolean getBooleanFromTheme(Resources.Theme theme, int resId, boolean defaultValue) {
        TypedValue typedValue = resolveTypedValue(theme, resId);
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN; any nonzero data counts as true.
        return (typedValue == null || typedValue.type != 18) ? defaultValue : typedValue.data != 0;
    }

    public static int getIntFromTheme(Context context, int resId, int defaultValue) {
        TypedValue typedValue = resolveTypedValue(context.getTheme(), resId);
        // Type 16 is TypedValue.TYPE_INT_DEC, so other integer formats such as hex fall back to
        // the default.
        return (typedValue == null || typedValue.type != 16) ? defaultValue : typedValue.data;
    }

    public static int getMinTouchTargetSize(Context context) {
        Resources.Theme theme = context.getTheme();
        float dimension = Float.NaN;
        TypedValue typedValue = resolveTypedValue(theme, R.attr.minTouchTargetSize);
        // Type 5 is TypedValue.TYPE_DIMENSION. NaN records that no usable theme dimension was
        // found, in which case the dimen resource is used instead, truncated to int.
        if (typedValue != null && typedValue.type == 5) {
            dimension = typedValue.getDimension(theme.getResources().getDisplayMetrics());
        }
        return !Float.isNaN(dimension) ? (int) dimension : (int) context.getResources().getDimension(R.dimen.mtrl_min_touch_target_size);
    }

    public static TypedValue requireThemeValue(Context context, String caller, int attrId) {
        TypedValue typedValue = resolveTypedValue(context.getTheme(), attrId);
        if (typedValue != null) {
            return typedValue;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", caller, context.getResources().getResourceName(attrId)));
    }

    /**
     * The view's canonical class name becomes the caller shown in the error message.
     */
    public static TypedValue requireViewThemeValue(View view, int attrId) {
        return requireThemeValue(view.getContext(), view.getClass().getCanonicalName(), attrId);
    }
}
