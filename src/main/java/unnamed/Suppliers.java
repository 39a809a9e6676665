/*
 * memoize wraps a supplier so its delegate runs at most once successfully. Delegates that are
 * already wrapped pass through, Serializable ones get MemoizingSupplier and the rest get
 * SynchronizedSupplier, while ConstantSupplier simply returns a fixed instance. Both caching
 * wrappers read a volatile field on the fast path, then check again under the lock before calling
 * the delegate, so concurrent first calls compute once. A delegate that throws leaves the wrapper
 * uncomputed, so the next get tries again; a null result is cached like any other.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public final class Suppliers {

  /**
   * Returns a supplier which caches the instance retrieved during the first call to {@code get()}
   * and returns that value on subsequent calls to {@code get()}.
   *
   * <p>The returned supplier is thread-safe. The supplier's serialized form does not contain the
   * cached value.
   *
   * <p>If {@code delegate} is an instance created by an earlier call to {@code memoize}, it is
   * returned directly.
   */
  public static <T> ValueSupplier<T> memoize(ValueSupplier<T> delegate) {
    // ConstantSupplier is not in this check, and because it is Serializable it gets wrapped in
    // MemoizingSupplier.
    return (delegate instanceof SynchronizedSupplier ||
            delegate instanceof MemoizingSupplier)
        ? delegate
        : (delegate instanceof Serializable
            ? new MemoizingSupplier<T>(delegate)
            : new SynchronizedSupplier<T>(delegate));
  }

  public static final class MemoizingSupplier<T> implements ValueSupplier<T>, Serializable {
    /**
     * value is written before the volatile write of initialized, so a reader that sees true also
     * sees value.
     */
    public transient volatile boolean initialized;
    public transient T value;
    /**
     * Transient, so deserialization leaves it null; readObject makes a new one, or get would fail
     * synchronizing on null. A deserialized copy also starts uninitialized and calls the delegate
     * again.
     */
    public transient Object lock = new Object();
    public final ValueSupplier<T> delegate;

    public MemoizingSupplier(ValueSupplier<T> delegate) {
      Objects.requireNonNull(delegate);
      this.delegate = delegate;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      lock = new Object();
    }

    @Override
    public final T get() {
      if (!initialized) {
        synchronized (lock) {
          if (!initialized) {
            T t = delegate.get();
            value = t;
            initialized = true;
            return t;
          }
        }
      }
      return value;
    }

    @Override
    public final String toString() {
      return new StringBuilder("Suppliers.memoize(").append(initialized ?
            new StringBuilder("<supplier that returned ").append(value).append(">").toString()
          : delegate)
                    .append(")")
                    .toString();
    }
  }

  public static final class SynchronizedSupplier<T> implements ValueSupplier<T> {
    /** Marks a delegate whose value has already been computed. */
    public static final SentinelSupplier UNINITIALIZED = new SentinelSupplier();

    public T value;
    public final Object lock = new Object();
    /**
     * Doubles as the state: once it holds UNINITIALIZED the value is ready, and the original
     * delegate is no longer referenced.
     */
    public volatile ValueSupplier<T> delegate;

    public SynchronizedSupplier(ValueSupplier<T> delegate) {
      Objects.requireNonNull(delegate);
      this.delegate = delegate;
    }

    @Override
    public final T get() {
      ValueSupplier<T> current = delegate;
      SentinelSupplier sentinel = UNINITIALIZED;
      if (current != sentinel) {
        synchronized (lock) {
          if (delegate != sentinel) {
            T t = delegate.get();
            value = t;
            // Writing the sentinel after value publishes value through this volatile write, as
            // initialized does in MemoizingSupplier.
            delegate = sentinel;
            return t;
          }
        }
      }
      return value;
    }

    @Override
    public final String toString() {
      Object description = delegate;
      if (description == UNINITIALIZED) {
        description = new StringBuilder("<supplier that returned ").append(value).append(">").toString();
      }

      String text = new StringBuilder("Suppliers.memoize(").append(description).append(")").toString();
      return text;
    }
  }

  public static final class ConstantSupplier<T> implements ValueSupplier<T>, Serializable {
    public final T instance;

    public ConstantSupplier(T instance) {
      this.instance = instance;
    }

    @Override
    public final T get() {
      return instance;
    }

    @Override
    public final boolean equals(Object obj) {
      if (obj instanceof ConstantSupplier) {
        ConstantSupplier<?> that = (ConstantSupplier<?>) obj;
        return ObjectUtils.equal(this.instance, that.instance);
      }
      return false;
    }

    @Override
    public final int hashCode() {
      // Arrays.hashCode of one element is 31 plus the instance's hash, so a null instance gives
      // 31.
      return Arrays.hashCode(new Object[]{instance});
    }

    @Override
    public final String toString() {
      return new StringBuilder("Suppliers.ofInstance(").append(instance).append(")").toString();
    }
  }
}
