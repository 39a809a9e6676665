/*
 * Creates instances through a reflected factory method, passing it the requested class and a
 * stored constructor id.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveAllocator extends Allocator2 {
    public final int constructorId;
    public final Method factoryMethod;

    public ReflectiveAllocator(int i, Method method) {
        this.factoryMethod = method;
        this.constructorId = i;
    }

    @Override // unnamed.Allocator2
    public final <T> T newInstance(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        // A non-null name marks the class as not instantiable, so the factory is not called and an
        // assertion naming the class is raised.
        String nonInstantiableName = ClassNameUtils.getNonInstantiableName(cls);
        if (nonInstantiableName == null) {
            // The null receiver requires factoryMethod to be static.
            return (T) this.factoryMethod.invoke(null, cls, Integer.valueOf(this.constructorId));
        }
        KeyProtoAdapter.throwAssertion("UnsafeAllocator is used for non-instantiable type: ".concat(nonInstantiableName));
        return null;
    }
}
