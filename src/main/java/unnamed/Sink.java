/*
 * Byte sink contract; flush and close are redeclared without IOException, so implementations
 * cannot throw it.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    void writeBuffer(TaskTrigger buffer, long bytes);

    @Override
    void flush();

    SinkTimeout getTimeout();

    @Override
    void close();
}
