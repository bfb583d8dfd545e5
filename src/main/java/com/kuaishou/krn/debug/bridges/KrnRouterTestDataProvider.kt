/*
 * Holds hook data in memory by key. bindData stores it, the manager reads it per bridge call, and
 * onDestroy removes it.
 */
package com.kuaishou.krn.debug.bridges

import androidx.annotation.Keep
import com.kuaishou.krn.KrnManager

@Keep
@Suppress("unused")
object KrnRouterTestDataProvider {
    private val mDataMap= mutableMapOf<String,BridgeHookData>()

    @JvmStatic
    fun bindData(key: String, data: Any) {
        try {
            // Converting to JSON and back turns any object, such as a map, into BridgeHookData. If
            // conversion fails, the error is printed and the existing entry for that key is kept.
            val json = KrnManager.get().commonParams.gson.toJson(data)
            val bridgeHookData = KrnManager.get().commonParams.gson.fromJson(json, BridgeHookData::class.java)
            // Binding an existing key replaces its data.
            mDataMap[key] = bridgeHookData
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getData(key: String): BridgeHookData? {
        return mDataMap[key]
    }

    @JvmStatic
    fun removeData(key: String) {
        try {
            mDataMap.remove(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
