package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/** Dynamic accent colours: the night or day tone from Android 12 (S), a fixed colour before. */
public final class AccentColors {
    private AccentColors() {
    }

    public static int resolve(Context context, int nightColor, int dayColor, int fallbackColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return context.getColor(fallbackColor);
        boolean night = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        return context.getColor(night ? nightColor : dayColor);
    }
}
