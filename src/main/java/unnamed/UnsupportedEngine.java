/*
 * Single-target adapter whose methods cast the stored target to a different type in each method,
 * so a creator must pass the type matching the method it calls. The sandbox methods treat the
 * target as a String appended to an IllegalStateException message and throw. isReady always
 * reports false, and close does nothing. toJson treats the target as a JSON mapper, and onFailure
 * treats it as a request callback.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.net.UnknownServiceException;
import java.util.concurrent.Executor;

public final class UnsupportedEngine implements ScriptSandbox {
    public final Object target;

    public UnsupportedEngine(Object target) {
        this.target = target;
    }

    @Override
    public void addOnTerminatedCallback2(Executor executor, TerminationCallback callback) {
        throw new IllegalStateException("Calling addOnTerminatedCallback() when ".concat((String) this.target));
    }

    @Override
    public void close() {
    }

    @Override
    public FutureResult evaluateJavaScriptAsync2(String script) {
        throw new IllegalStateException("Calling evaluateJavaScriptAsync() when ".concat((String) this.target));
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setConsoleCallback2(Executor executor, ConsoleCallback callback) {
        throw new IllegalStateException("Calling setConsoleCallback() when ".concat((String) this.target));
    }

    public String toJson(Object value) {
        StringWriter writer = new StringWriter();
        try {
            JsonMapper mapper = (JsonMapper) this.target;
            // The writer takes its type adapters, indent, null serialization and HTML-safe flags
            // from the mapper.
            JsonValueWriter jsonWriter = new JsonValueWriter(writer, mapper.typeAdapters, mapper.indent, mapper.serializeNulls, mapper.htmlSafe);
            jsonWriter.writeValue(value);
            jsonWriter.finish();
            // Flushing pushes any buffered output into the StringWriter before its text is read.
            jsonWriter.out.flush();
        } catch (IOException e) {
            // A StringWriter does not fail; whatever was written is returned
        }
        return writer.toString();
    }

    public void onFailure(HttpCall call, IOException e) {
        String message;
        // An UnknownServiceException maps to one error type carrying its message, or the fixed
        // fallback text when that is null. Any other IOException maps to the other type with fixed
        // arguments 5 and 4. Both errors go to the callback along with a wrapper around the call.
        ads_mobile_sdk.i11 error = e instanceof UnknownServiceException
                ? new ads_mobile_sdk.o11((message = e.getMessage()) == null ? "Non-retryable OkHttp network error" : message, e)
                : new ads_mobile_sdk.j11(e, 5, null, 4);
        ((RequestCallback) this.target).onError(error, new ads_mobile_sdk.w91(call));
    }
}
