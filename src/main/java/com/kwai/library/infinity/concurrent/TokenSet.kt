/*
 * Keeps cancellable tokens in a lazily created hash set guarded by the instance lock; a volatile
 * flag allows lock-free early exits and is permanent once set.
 */
package com.kwai.library.infinity.concurrent

class TokenSet : TokenRegistry<Cancellable> {
    private var tokens: HashSet<Cancellable>? = null

    @Volatile
    private var cancelled: Boolean = false

    override fun add(token: Cancellable): Boolean {
        // Rechecked under the lock so that an add racing a cancel still ends up with its token
        // cancelled.
        if (!cancelled) synchronized(this@TokenSet) {
            if (!cancelled) {
                if (tokens == null)
                    tokens = HashSet()
                tokens!!.add(token)
                return true
            }
        }

        // Reached after cancellation: the token is cancelled at once rather than stored.
        token.cancel()
        return false
    }

    private fun cancelAll(set: HashSet<Cancellable>?) {
        if (set == null) return
        for (token: Cancellable in set) {
            token.cancel()
        }
    }

    override fun cancel() {
        if (cancelled) return
        var tokens: HashSet<Cancellable>?;
        synchronized(this) {
            if (cancelled) return
            cancelled = true
            // The set is detached under the lock and cancelled outside it, so token callbacks
            // never run while this lock is held.
            tokens = this@TokenSet.tokens
            this@TokenSet.tokens = null
        }

        cancelAll(tokens)
    }

    /**
     * Unlike cancel, this leaves the flag unset, so later adds are stored again.
     */
    override fun clear() {
        if (cancelled) return
        var tokens: HashSet<Cancellable>?

        synchronized(this) {
            if (cancelled) return
            tokens = this@TokenSet.tokens
            this@TokenSet.tokens = null
        }

        cancelAll(tokens)
    }

    override fun isCanceled(): Boolean = cancelled

    override fun delete(token: Cancellable): Boolean {
        if (cancelled)
            return false;
        synchronized(this) {
            if (cancelled) return false

            return tokens?.remove(token) ?: false
        }
    }
}
