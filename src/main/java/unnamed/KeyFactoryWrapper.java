/*
 * Adapts a ParametersSerializer for one parameters class by delegating key creation to the
 * supplied KeyFactory. A GeneralSecurityException from the factory propagates unchanged.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeyFactoryWrapper extends ParametersSerializer<KeyParameters, Key> {
    public final ParametersSerializer.KeyFactory keyFactory;

    public KeyFactoryWrapper(Class cls, ParametersSerializer.KeyFactory keyFactory) {
        super(cls);
        this.keyFactory = keyFactory;
    }

    @Override // unnamed.ParametersSerializer
    public final Key createKey(KeyParameters protoParameters) throws GeneralSecurityException {
        return this.keyFactory.create(protoParameters);
    }
}
