/*
 * Default builder that returns a SharedPreferences-backed store for each name, unless the
 * PatchProxy hook supplies one.
 */
package com.kwai.middleware.azeroth.store

import android.content.Context
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 默认使用SharedPreferences 存储
 * @see AzerothSharedPreferences
 */
class SharePreferencesBuilder : AzerothStoreBuilder() {
    override fun build(context: Context, name: String): AzerothStore {
        val result = PatchProxy.applyTwoRefs(context, name, this, SharePreferencesBuilder::class.java, "1")
        // Any value other than the PatchProxyResult class sentinel is a hook result and is
        // returned as is.
        if (result != PatchProxyResult::class.java) {
            return result as AzerothStore
        }
        return AzerothSharedPreferences(context, name)
    }
}
