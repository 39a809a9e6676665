/*
 * Creates instances through a stored reflective Method, but only for classes that
 * ClassNameUtils.checkInstantiable accepts.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Allocates instances through a reflectively obtained allocation method.
 */
public final class UnsafeObjectAllocator extends Allocator2 {

  public final Method allocateInstanceMethod;

  public UnsafeObjectAllocator(Method allocateInstance) {
    this.allocateInstanceMethod = allocateInstance;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final <T> T allocate(Class<T> c) throws IllegalAccessException, InvocationTargetException {
    // A null message means the class passed the check. Any other message is reported through
    // KeyProtoAdapter.throwAssertion.
    String errorMessage = ClassNameUtils.checkInstantiable(c);
    if (errorMessage == null) {
      Object[] args = new Object[] {c, Object.class};
      // The method is invoked as static with the class and Object.class as arguments. Exceptions
      // from invoke propagate to the caller.
      return (T) this.allocateInstanceMethod.invoke(null, args);
    }
    KeyProtoAdapter.throwAssertion("UnsafeAllocator is used for non-instantiable type: " + errorMessage);
    // Reached only if throwAssertion returns.
    return null;
  }
}
