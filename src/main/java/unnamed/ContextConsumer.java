package unnamed;

import android.content.Context;

/**
 * Receives a {@link Context}.
 */
public interface ContextConsumer {
  void applyContext(Context context);
}
