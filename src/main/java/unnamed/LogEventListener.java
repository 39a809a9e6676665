/*
 * Listener over LogRequest, Task and CryptoRuntimeException that can also be given a retry delay.
 */
package unnamed;

public interface LogEventListener extends Listener<LogRequest, Task, CryptoRuntimeException> {
    void setRetryDelay(long j);
}
