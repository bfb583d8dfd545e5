/*
 * Persists three Yoda values (a migrate version, a user agent and a code cache tag) in a key-value
 * store created by Azeroth2.buildStorage under NAME. The store is built lazily, on the first read
 * of mStore, so constructing this class does no storage work. Each getter and put method first
 * calls PatchProxy and returns whatever it gives back unless that is the PatchProxyResult class
 * marker; otherwise it reads or writes mStore under its own key. reload hands Azeroth2.appContext
 * to the store's reload.
 */
package com.kwai.yoda.store.sp

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.skywalker.store.BaseStore
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class YodaSharedPreferences {
    companion object {
        private const val NAME = "yoda_sp"
        /**
         * Keys inside the store; renaming one leaves values already saved under the old key
         * unread.
         */
        private const val KEY_MIGRATE_VERSION = "migrate_version"
        private const val KEY_USER_AGENT = "user_agent"
        private const val KEY_CODE_CACHE_TAG = "code_cache_tag"
    }

    /**
     * Assigned only in init; the lazy block runs once, on the first mStore read, and later reads
     * reuse the same store.
     */
    private lateinit var mStoreDelegate: Lazy<BaseStore>

    private val mStore: BaseStore
        get() {
            val result = PatchProxy.apply(this, YodaSharedPreferences::class.java, "1")
            if (result != PatchProxyResult::class.java) {
                return result as BaseStore
            }
            return mStoreDelegate.value
        }

    init {
        if (!PatchProxy.applyVoid(this, YodaSharedPreferences::class.java, "9")) {
            mStoreDelegate = lazy {
                Azeroth2.buildStorage(NAME)
            }
        }
    }

    fun reload() {
        if (PatchProxy.applyVoid(this, YodaSharedPreferences::class.java, "2")) return
        // Goes through mStore, so the first call may be the one that builds the store.
        mStore.reload(Azeroth2.appContext)
    }

    val migrateVersion: Int
        get() {
            val result = PatchProxy.apply(this, YodaSharedPreferences::class.java, "3")
            if (result != PatchProxyResult::class.java) {
                return (result as Number).toInt()
            }
            // 0 is passed as the default, so a store with no saved migrate version reads as
            // version 0.
            return mStore.getInt(KEY_MIGRATE_VERSION, 0)
        }

    fun putMigrateVersion(value: Int) {
        if (PatchProxy.applyVoidInt(YodaSharedPreferences::class.java, "4", this, value)) return
        mStore.putInt(KEY_MIGRATE_VERSION, value)
    }

    val userAgent: String
        get() {
            val result = PatchProxy.apply(this, YodaSharedPreferences::class.java, "6")
            if (result != PatchProxyResult::class.java) {
                return result as String
            }
            return mStore.getString(KEY_USER_AGENT)
        }

    fun putUserAgent(value: String) {
        if (PatchProxy.applyVoidOneRefs(value, this, YodaSharedPreferences::class.java, "5")) {
            return
        }
        mStore.putString(KEY_USER_AGENT, value)
    }

    val codeCacheTag: String
        get() {
            val result = PatchProxy.apply(this, YodaSharedPreferences::class.java, "8")
            if (result != PatchProxyResult::class.java) {
                return result as String
            }
            return mStore.getString(KEY_CODE_CACHE_TAG)
        }

    fun putCodeCacheTag(value: String) {
        if (PatchProxy.applyVoidOneRefs(value, this, YodaSharedPreferences::class.java, "7")) return
        mStore.putString(KEY_CODE_CACHE_TAG, value)
    }
}
