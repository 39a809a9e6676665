/*
 * Adapts a KeySerializer.Factory to the KeySerializer base: the target type goes to the
 * superclass, and getPrimitive passes the decoder straight to the factory and returns its Key.
 */
package unnamed;

import java.security.GeneralSecurityException;

// Delegates primitive creation to a KeySerializer.Factory.
public final class KeyFactoryAdapter extends KeySerializer<PayloadDecoder, Key> {

    public final KeySerializer.Factory factory;

    public KeyFactoryAdapter(Class targetType, KeySerializer.Factory factory) {
        super(targetType);
        this.factory = factory;
    }

    @Override
    public final Key getPrimitive(PayloadDecoder noticeIn) throws GeneralSecurityException {
        return this.factory.create(noticeIn);
    }
}
