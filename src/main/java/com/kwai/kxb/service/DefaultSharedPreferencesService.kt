/*
 * Reads SharedPreferences from the Context given to the constructor, and lists the keys a
 * preferences file holds.
 */
package com.kwai.kxb.service

import android.content.Context
import android.content.SharedPreferences
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class DefaultSharedPreferencesService(private val mContext: Context) : ISharedPreferenceService {
    override fun getSharedPreference(name: String, mode: Int): SharedPreferences {
        // applyObjectInt is used here because the mode argument is a primitive int.
        val proxyResult = PatchProxy.applyObjectInt(DefaultSharedPreferencesService::class.java, "1", this, name, mode)
        if (proxyResult != PatchProxyResult::class.java) return proxyResult as SharedPreferences
        // name and mode pass straight to Context.getSharedPreferences, so repeated calls with the
        // same name reach the same file.
        return mContext.getSharedPreferences(name, mode)
    }

    override fun getAllKeys(sharedPreferences: SharedPreferences): List<String> {
        val proxyResult = PatchProxy.applyOneRefs(sharedPreferences, this, DefaultSharedPreferencesService::class.java, "2")
        if (proxyResult != PatchProxyResult::class.java) return proxyResult as List<String>
        // toList copies the keys, so later changes to the map from all do not reach the returned
        // list.
        return sharedPreferences.all.keys.toList()
    }
}
