/*
 * Builds dynamic proxies for an interface and supplies a handler that forwards each call to a
 * delegate object. createProxy defines the proxy with this class's loader. The handler looks up
 * each called method again by name and parameter types, through the delegate's own class loader,
 * so a delegate loaded by another loader can still serve an interface of the same name.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ProxyFactory {
	public static final class DelegatingInvocationHandler implements InvocationHandler {
		public final Object delegate;

		public DelegatingInvocationHandler(Object obj) {
			this.delegate = obj;
		}

		/**
		 * Equality defers to the delegate: another handler is equal when the delegates are equal,
		 * and any other object is compared with the delegate directly; hashCode matches by using
		 * the delegate's hash.
		 */
		@Override
		public final boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj instanceof DelegatingInvocationHandler) {
				return this.delegate.equals(((DelegatingInvocationHandler) obj).delegate);
			}
			return this.delegate.equals(obj);
		}

		@Override
		public final int hashCode() {
			return this.delegate.hashCode();
		}

		// Calls the same method on the delegate, resolved through the delegate's class loader.
		@Override
		public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
			ClassLoader classLoader = this.delegate.getClass().getClassLoader();
			try {
				// getDeclaredMethod finds only methods declared on that class itself, so a method
				// it lacks ends up in the wrapped RuntimeException.
				Class<?> cls = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
				Class<?>[] parameterTypes = method.getParameterTypes();
				return cls.getDeclaredMethod(method.getName(), parameterTypes).invoke(this.delegate, objArr);
			} catch (InvocationTargetException e) {
				// The delegate's own exception is rethrown unwrapped. Other reflection failures
				// are rethrown wrapped with the method named.
				throw e.getTargetException();
			} catch (ReflectiveOperationException e2) {
				throw new RuntimeException("Reflection failed for method " + method, e2);
			}
		}
	}

	public static <T> T createProxy(Class<T> cls, InvocationHandler invocationHandler) {
		// A null handler yields a null result instead of an exception.
		if (invocationHandler == null) {
			return null;
		}
		return (T) cls.cast(Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class[]{cls}, invocationHandler));
	}
}
