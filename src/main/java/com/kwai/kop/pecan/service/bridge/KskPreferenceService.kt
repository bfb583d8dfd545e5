/*
 * Forwards key-value preference reads and writes for booleans, longs and strings, plus the list of
 * all keys, to a wrapped IPreferenceService. Getters return a PatchProxy value whenever it is
 * anything other than the PatchProxyResult class. Setters skip the write when their PatchProxy
 * check returns true. Nothing is cached here, so each call reaches either the wrapped service or
 * the patch.
 */
package com.kwai.kop.pecan.service.bridge

import androidx.annotation.Keep
import com.kwai.kop.pecan.service.IPreferenceService
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

@Keep
internal class KskPreferenceService(private val preferenceService: IPreferenceService) : IPreferenceService {
    override fun allKeys(): List<String> {
        val result = PatchProxy.apply(this, KskPreferenceService::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as List<String>
        }
        return preferenceService.allKeys()
    }

    override fun getBool(key: String): Boolean {
        val result = PatchProxy.applyOneRefs(key, this, KskPreferenceService::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return preferenceService.getBool(key)
    }

    override fun getLong(key: String): Long {
        val result = PatchProxy.applyOneRefs(key, this, KskPreferenceService::class.java, "3")
        if (result != PatchProxyResult::class.java) {
            // The patched value is read as any Number and converted with toLong, so an Int result
            // of 5 becomes 5L instead of failing a direct Long cast.
            return (result as Number).toLong()
        }
        return preferenceService.getLong(key)
    }

    override fun getString(key: String): String {
        val result = PatchProxy.applyOneRefs(key, this, KskPreferenceService::class.java, "4")
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        return preferenceService.getString(key)
    }

    override fun setBool(key: String, boolean: Boolean) {
        if (PatchProxy.applyVoidObjectBoolean(KskPreferenceService::class.java, "5", this, key, boolean)) {
            return
        }
        preferenceService.setBool(key, boolean)
    }

    override fun setLong(key: String, long: Long) {
        if (PatchProxy.applyVoidObjectLong(KskPreferenceService::class.java, "6", this, key, long)) {
            return
        }
        preferenceService.setLong(key, long)
    }

    override fun setString(key: String, value: String) {
        if (PatchProxy.applyVoidTwoRefs(key, value, this, KskPreferenceService::class.java, "7")) {
            return
        }
        preferenceService.setString(key, value)
    }
}
