/*
 * A raw Callable with no members of its own, used as a task type.
 */
package unnamed;

import java.util.concurrent.Callable;

public interface TaskCallable extends Callable {}
