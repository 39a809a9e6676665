/*
 * Atomic helper that reads and writes FutureNode and Waiter fields directly through Unsafe, at
 * offsets computed once in the static initializer. To obtain Unsafe it tries the direct getter,
 * then AccessController.doPrivileged called through reflection with an UnsafeLookupAction, then a
 * scan of Unsafe's declared fields. Setters are plain writes, CAS methods go through
 * compareAndSwapObject, and the two exchange methods retry a CAS until it succeeds or the field
 * already holds the target value.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

/**
 * {@link AtomicHelper} based on {@link sun.misc.Unsafe}.
 */
public final class UnsafeAtomicSupport extends AtomicHelper {

  public static final Unsafe UNSAFE;

  public static final long valueOffset;
  public static final long waitersOffset;
  public static final long nextOffset;
  public static final long headOffset;
  public static final long threadOffset;

  static {
    Unsafe unsafe;
    try {
      // Each fallback below runs only after the previous attempt threw.
      unsafe = Unsafe.getUnsafe();
    } catch (SecurityException securityException) {
      try {
        Object[] args = {new UnsafeLookupAction()};
        try {
          // Looked up reflectively, so a missing class or method ends up as a caught exception
          // that leads to the field scan.
          unsafe = (Unsafe) Class.forName("java.security.AccessController")
              .getMethod("doPrivileged", PrivilegedExceptionAction.class).invoke(null, args);
        } catch (Exception reflectionException) {
          unsafe = getUnsafeReflectively();
        }
      } catch (Exception e) {
        // If the field scan also fails, class initialization fails with the wrapped exception.
        throw InitFailures.wrap("Could not initialize intrinsics", e);
      }
    }
    try {
      // Offsets are tied to fields by name. A renamed field raises NoSuchFieldException, which is
      // propagated and fails class initialization.
      waitersOffset = unsafe.objectFieldOffset(FutureNode.class.getDeclaredField("c"));
      headOffset = unsafe.objectFieldOffset(FutureNode.class.getDeclaredField("b"));
      valueOffset = unsafe.objectFieldOffset(FutureNode.class.getDeclaredField("a"));
      threadOffset = unsafe.objectFieldOffset(Waiter.class.getDeclaredField("a"));
      nextOffset = unsafe.objectFieldOffset(Waiter.class.getDeclaredField("b"));
      // UNSAFE is assigned only after all five offsets are computed.
      UNSAFE = unsafe;
    } catch (NoSuchFieldException e) {
      throw ErrorUtils.propagate(e);
    }
  }

  public static Unsafe getUnsafeReflectively() throws IllegalAccessException {
    for (Field field : Unsafe.class.getDeclaredFields()) {
      // Makes each declared field accessible and returns the first whose static value is an Unsafe
      // instance. NoSuchFieldError is thrown if none matches.
      field.setAccessible(true);
      Class<Unsafe> unsafeClass = Unsafe.class;
      Object value = field.get(null);
      if (unsafeClass.isInstance(value)) {
        return (Unsafe) Unsafe.class.cast(value);
      }
    }
    throw new NoSuchFieldError("the Unsafe");
  }

  @Override
  public final void setNextWaiter(Waiter node, Waiter newValue) {
    // A plain write through Unsafe, not a CAS, so it does not check the field's current value.
    UNSAFE.putObject(node, nextOffset, newValue);
  }

  @Override
  public final void setWaiterThread(Waiter node, Thread newValue) {
    UNSAFE.putObject(node, threadOffset, newValue);
  }

  @Override
  public final boolean casListeners(FutureBase future, Listener expected, Listener listener) {
    return ParcelWriter.compareAndSwapObject(UNSAFE, future, headOffset, expected, listener);
  }

  @Override
  public final boolean casWaiters(FutureNode future, Waiter expected, Waiter waiter) {
    return ParcelWriter.compareAndSwapObject(UNSAFE, future, waitersOffset, expected, waiter);
  }

  @Override
  public final boolean casValue(FutureNode future, Object expected, Object v) {
    return ParcelWriter.compareAndSwapObject(UNSAFE, future, valueOffset, expected, v);
  }

  @Override
  public final Listener exchangeListeners(FutureBase future, Listener newValue) {
    Listener result;
    do {
      // Stops when the field already equals newValue or the CAS succeeds, and returns the value
      // that was replaced. If another thread changes the field between the read and the CAS, the
      // read is repeated.
      result = future.b;
    } while (newValue != result && !casListeners(future, result, newValue));
    return result;
  }

  @Override
  public final Waiter getWaiters(FutureBase node) {
    Waiter result;
    do {
      // Swaps the waiter list for TOMBSTONE and returns the old list. Once the list is tombstoned,
      // TOMBSTONE is returned without another write.
      result = node.c;
    } while (Waiter.TOMBSTONE != result && !casWaiters(node, result, Waiter.TOMBSTONE));
    return result;
  }
}
