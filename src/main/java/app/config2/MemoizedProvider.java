/*
 * Wraps a Provider so its value is computed on the first get() and afterwards returned from a
 * cache, and then drops the wrapped provider. Unlike ScopedProvider, it takes no lock.
 */
package app.config2;

import com.velbeno.utility.Utils;

import javax.inject.Provider;

public final class MemoizedProvider<T> implements Provider<T> {
    private volatile Object value = UNINITIALIZED;
    private volatile Provider<T> delegate;

    private MemoizedProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> memoize(P delegate) {
        // Providers that already cache are returned as they are, so memoize(memoize(p)) gives back
        // the same object.
        if (!(delegate instanceof MemoizedProvider) && !(delegate instanceof ScopedProvider)) {
            return new MemoizedProvider(Utils.checkNotNull(delegate));
        } else {
            return delegate;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Unsynchronized: under contention the delegate may be invoked more than once.
        Object v = this.value;
        if (v == UNINITIALIZED) {
            Provider<T> provider = delegate;
            // Seeing the sentinel with a null delegate means another thread has just finished: it
            // writes value before clearing delegate, and both fields are volatile, so re-reading
            // value returns that thread's result.
            if (provider == null) {
                return (T) this.value;
            }
            v = provider.get();
            this.value = v;

            // Release the delegate once the value is cached.
            this.delegate = null;
        }
        return (T) v;
    }

    /**
     * A private sentinel that no provider can return, so a provider that yields null still has its
     * result cached.
     */
    private static final Object UNINITIALIZED = new Object();
}
