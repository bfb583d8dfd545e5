/*
 * Caches a Provider's value like MemoizedProvider does, but computes it while holding the instance
 * lock, so racing threads share a single computation. The wrapped provider is released once a
 * value is stored.
 */
package app.config2;

import com.velbeno.utility.Utils;

import javax.inject.Provider;

public final class ScopedProvider<T> implements Provider<T> {
    private volatile Object value = UNINITIALIZED;
    private volatile Provider<T> delegate;

    private ScopedProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> scope(P delegate) {
        Utils.checkNotNull(delegate);
        // Only ScopedProvider instances come back unwrapped; a MemoizedProvider is wrapped again,
        // which adds the lock.
        return (delegate instanceof ScopedProvider) ? delegate : new ScopedProvider(delegate);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object v = this.value;
        if (v == UNINITIALIZED) {
            synchronized(this) {
                // Re-read under the lock, because another thread may have stored the value while
                // this one waited.
                v = this.value;
                // 双重检查
                if (v == UNINITIALIZED) {
                    v = delegate.get();
                    // The lock is reentrant, so a delegate that calls get() on this provider
                    // recursively may store a value first; checkSameResult keeps it only if this
                    // call produced the same object, and throws otherwise.
                    this.value = checkSameResult(this.value, v);
                    // Dropping the delegate lets it be collected; later calls never reach it
                    // because value is no longer the sentinel.
                    delegate = null;
                }
            }
        }
        return (T) v;
    }

    public static Object checkSameResult(Object original, Object current) {
        if (original != UNINITIALIZED && original != current) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + original + " & " + current + ". This is likely due to a circular dependency.");
        } else {
            return current;
        }
    }

    private static final Object UNINITIALIZED = new Object();
}
