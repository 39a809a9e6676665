/*
 * Closeable session that exposes its id, name, root and current scope, thread, UUID and parent
 * session.
 */
package unnamed;

import java.io.Closeable;
import java.util.UUID;

public interface AsyncSession extends Closeable {

    String getId();

    String getName();

    ScopeInfo getRootScope();

    ScopeInfo getScope();

    Thread getThread();

    UUID getSessionUuid();

    AsyncSession getParent();
}
