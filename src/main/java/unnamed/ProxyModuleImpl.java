/*
 * Adds MessageAccessor to ForwardingTimeline2, passing the default message to the superclass.
 */
package unnamed;

public final class ProxyModuleImpl extends ForwardingTimeline2 implements MessageAccessor {

    public ProxyModuleImpl(MessagePrototype defaultInstance) {
        super(defaultInstance);
    }
}
