package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

/** App names by package, looked up once; a package that is not installed shows its package name. */
public final class AppLabelCache {
    private static final HashMap<String, String> labels = new HashMap<>();

    private AppLabelCache() {
    }

    public static synchronized String getLabel(PackageManager pm, String packageName) {
        String label = labels.get(packageName);
        if (label == null) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                label = pm.getApplicationLabel(info).toString();
            } catch (PackageManager.NameNotFoundException e) {
                label = packageName;
            }
            labels.put(packageName, label);
        }
        return label;
    }
}
