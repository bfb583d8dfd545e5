/*
 * Exposes the mContextProvider property of one BundleDatabaseManager as a bound mutable property
 * reference, forwarding reads and writes to the manager's static accessors.
 */
package com.kwai.kxb.storage

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ContextProviderRef(receiver: BundleDatabaseManager): MutablePropertyReference0Impl(receiver, BundleDatabaseManager::class.java, "mContextProvider", "getMContextProvider()Lcom/kwai/kxb/storage/IContextProvider;", 0) {
    override fun get(): Any? {
        return BundleDatabaseManager.getContextProvider(receiver as com.kwai.kxb.storage.BundleDatabaseManager)
    }

    override fun set(value: Any?) {
        // The cast lets null through, but a value that is not an IContextProvider throws
        // ClassCastException.
        BundleDatabaseManager.setContextProvider(receiver as com.kwai.kxb.storage.BundleDatabaseManager, value as com.kwai.kxb.storage.IContextProvider?)
    }
}
