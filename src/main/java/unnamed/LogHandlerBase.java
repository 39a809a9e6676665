/*
 * Default log handler: it drops every message, uses the default formatter and lets all levels
 * through.
 */
package unnamed;

import java.util.logging.Level;

public class LogHandlerBase {
    public void publish(String message, Level level, boolean colors) {
    }

    public LogFormatter getFormatter() {
        return LogFormatter.DEFAULT;
    }

    public LogLevel getFilter() {
        return LogLevels.ALL;
    }
}
