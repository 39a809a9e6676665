package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/** Completes the callback with a null result whenever a result arrives. */
public final class ResultCallbackReceiver extends ResultReceiver {

  public final ResultSink callback;

  public ResultCallbackReceiver(
      Handler handler,
      ResultSink callback) {
    super(handler);
    this.callback = callback;
  }

  @Override
  public final void onReceiveResult(int resultCode, Bundle resultData) {
    callback.setResult(null);
  }
}
