/*
 * Reads an optional url field from a JSON object. When the field is present and not JSON null, it
 * hands the url and this handler to ads_mobile_sdk.sy3.a on the stored scope.
 */
package unnamed;

public final class UrlRequestHandler {

    public final Object scope;

    public final Object context;

    public UrlRequestHandler(TaskScheduler taskScheduler, Navigator navigator) {
        this.scope = taskScheduler;
        this.context = navigator;
    }

    public UrlRequestHandler(CoroutineScope coroutineScope, RequestContext requestContext) {
        // Throws NullPointerException when requestContext is null.
        requestContext.getClass();
        this.scope = coroutineScope;
        this.context = requestContext;
    }

    public void handleUrlParam(JsonObjectWrapper json) {
        String url;
        JsonValue value;
        JsonValue element = json.getElement("url");
        if (element != null) {
            if (!(element instanceof JsonNullValue)) {
                value = element;
            } else {
                value = null;
            }
            if (value != null) {
                url = value.asString();
            } else {
                url = null;
            }
        } else {
            url = null;
        }
        // A missing key, a JSON null and a null string all stop here without launching anything.
        if (url == null) {
            return;
        }
        // scope must be a CoroutineScope for this cast to succeed.
        ads_mobile_sdk.sy3.a((CoroutineScope) this.scope, null, new ads_mobile_sdk.ee(this, url, null), 3);
    }
}
