/*
 * Holds a set of Cancelable tokens with a one-way canceled flag. The volatile flag is checked
 * before and again inside the lock. The set is taken out under the lock, and its tokens are
 * canceled outside it.
 */
package com.kwai.library.infinity.concurrent

import java.util.HashSet

class CancelableManager : TokenManager<Cancelable> {

    @Volatile
    private var isCanceled = false

    /**
     * Created on the first add and set to null when drained, so an empty manager holds no set.
     */
    private var resources: HashSet<Cancelable>? = null

    /**
     * Permanent: once set, add cancels new tokens at once and delete returns false.
     */
    override fun cancel() {
        if (isCanceled) {
            return
        }
        val localSet: HashSet<Cancelable>?
        synchronized(this) {
            if (isCanceled) {
                return
            }
            isCanceled = true
            localSet = resources
            resources = null
        }
        cancel(localSet)
    }

    /**
     * Same drain as cancel, but leaves the flag unset, so the manager stays usable.
     */
    override fun clear() {
        if (isCanceled) {
            return
        }
        val localSet: HashSet<Cancelable>?
        synchronized(this) {
            if (isCanceled) {
                return
            }
            localSet = resources
            resources = null
        }
        cancel(localSet)
    }

    override fun isCanceled() = isCanceled

    /**
     * If the manager is already canceled, the token is canceled right away and false is returned.
     */
    override fun add(token: Cancelable): Boolean {
        if (!isCanceled) {
            synchronized(this) {
                if (!isCanceled) {
                    val set = resources ?: HashSet<Cancelable>().also { resources = it }
                    set.add(token)
                    return true
                }
            }
        }
        token.cancel()
        return false
    }


    /**
     * Cancels the token only if it was still tracked. delete just stops tracking it.
     */
    override fun remove(token: Cancelable): Boolean {
        return if (delete(token)) {
            token.cancel()
            true
        } else {
            false
        }
    }

    override fun delete(token: Cancelable): Boolean {
        if (isCanceled) {
            return false
        }
        synchronized(this) {
            if (!isCanceled) {
                resources?.let {
                    if (it.remove(token)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun cancel(set: HashSet<Cancelable>?) {
        set ?: return
        for (token in set) {
            token.cancel()
        }
    }
}
