/*
 * Request handler at priority 22 that reports which URLs have an activity on the device able to
 * open them. The "urls" value is a comma list whose entries hold a URL, optionally followed by ";"
 * and an intent action. Each entry's original text maps to a boolean in a JSON object, which is
 * sent through session.a under "openableURLs".
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;
import java.util.Map;

public final class OpenableUrlsHandler implements RequestHandler {
    @Override
    public final int getPriority() {
        return 22;
    }

    @Override
    public final Object execute(ads_mobile_sdk.s41 session, Map map, tg0 continuation) {
        String urls = (String) map.get("urls");
        if (urls != null && urls.length() != 0) {
            List entries = StringUtilsKt.split(urls, new String[]{","}, 6);
            JsonObjectWrapper bundle = new JsonObjectWrapper();
            PackageManager packageManager = session.getContext().getPackageManager();
            for (Object obj : entries) {
                List parts = StringUtilsKt.split((String) obj, new String[]{";"}, 2);
                String url = StringUtilsKt.trim((String) parts.get(0)).toString();
                // "foo:bar;custom.ACTION" uses custom.ACTION; an entry with no ";" falls back to
                // the VIEW action.
                String action = parts.size() > 1 ? StringUtilsKt.trim((String) parts.get(1)).toString() : "android.intent.action.VIEW";
                Uri uri = Uri.parse(url);
                // The key is the untrimmed entry; the value is whether resolveActivity found a
                // match.
                bundle.putBoolean((String) obj, packageManager.resolveActivity(new Intent(action, uri), 65536) != null);
            }
            String adMid = (String) map.get("ad_mid");
            // ad_mid is copied only when present and not blank.
            if (adMid != null && !StringUtilsKt.isBlank(adMid)) {
                bundle.putString("ad_mid", adMid);
            }
            Object result = session.a(bundle, "openableURLs", continuation);
            // The suspension marker is passed back unchanged so the caller resumes later;
            // otherwise b24.a is returned.
            if (result == uh0.COROUTINE_SUSPENDED) {
                return result;
            }
            return b24.a;
        }
        // A missing or empty urls value goes to f11.c and returns without sending anything.
        ads_mobile_sdk.f11.c("", null);
        return b24.a;
    }
}
