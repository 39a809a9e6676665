/*
 * Returns an ObjectValueAdapter, built from the mapper and the stored NumberProvider, only when
 * the requested raw type is exactly Object; any other type, including a subclass, gets null.
 */
package unnamed;

public final class ObjectTypeAdapterFactory implements AdapterFactory {
    public final NumberProvider constructorConstructor;

    public ObjectTypeAdapterFactory(NumberProvider numberProvider) {
        this.constructorConstructor = numberProvider;
    }

    @Override
    public final <T> ValueAdapter<T> create(JsonMapper mapper, TypeRef<T> typeRef) {
        if (typeRef.rawType == Object.class) {
            return (ValueAdapter<T>) new ObjectValueAdapter(mapper, this.constructorConstructor);
        }
        return null;
    }
}
