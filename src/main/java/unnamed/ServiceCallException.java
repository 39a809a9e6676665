/*
 * Concrete BaseServiceException that passes its ServiceStatus and string straight to the parent.
 */
package unnamed;

public final class ServiceCallException extends BaseServiceException {
    public ServiceCallException(ServiceStatus serviceStatus, String data) {
        super(serviceStatus, data);
    }
}
