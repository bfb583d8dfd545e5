/*
 * Bound mutable property reference to BundleStorageProvider.mContextProvider; get and set cast the
 * receiver and access the field directly, so set assigns it without running init.
 */
package com.kwai.kxb.storage

import kotlin.jvm.internal.MutablePropertyReference0Impl

class BundleStorageProviderInitClosure(provider: BundleStorageProvider) : MutablePropertyReference0Impl(
    provider,
    BundleStorageProvider::class.java,
    "mContextProvider",
    "getMContextProvider()Lcom/kwai/kxb/storage/IContextProvider;",
    0
) {
    override fun get(): Any? {
        return (receiver as BundleStorageProvider).mContextProvider
    }

    override fun set(value: Any?) {
        (receiver as BundleStorageProvider).mContextProvider = value as IContextProvider
    }
}
