/*
 * Backs the DevTools storage inspector by reading and deleting a page's stored entries at one of
 * two levels, "memory" or "disk". Each public method picks its branch from the level string and
 * looks up that level's Storage in StorageManager.sCacheMap; for disk it gets the page's
 * SharedPreferences through DiskStorage. Reading disk data first tries SharedPreferences.getAll.
 * When that throws UnsupportedOperationException, it takes keys from a reflected allKeys method
 * cached in mMmkvAllKeysMethod. Every method first lets PatchProxy supply a result, and any value
 * other than the PatchProxyResult class marker is returned without running the body.
 */
package com.kuaishou.krn.bridges.core.storage

import android.content.SharedPreferences
import android.util.Log

import com.kuaishou.krn.KrnBaseConfig
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * 供 devtool 的 storage inspector 使用的一些方法，主要是对 storage 的查询和删除等代码封装
 */
object KdsDevtoolsStorageInspectorHelper {

    private const val TAG = "StorageHelper"

    private const val STORAGE_LEVEL_MEMORY = "memory"
    private const val STORAGE_LEVEL_DISK = "disk"


    /**
     * Reflected allKeys lookup, taken from the class of the first preferences instance that needs
     * it and reused on later calls; it stays null while lookup fails, so the lookup is retried on
     * the next call.
     */
    private var mMmkvAllKeysMethod: Method? = null

    /**
     * 解析 json 字符串为 map
     */
    fun convertJsonStringToMap(json: String?): Map<*, *>? {
        val o = PatchProxy.applyOneRefs(json, this, KdsDevtoolsStorageInspectorHelper::class.java, "1")
        if (o != PatchProxyResult::class.java) {
            return o as Map<*, *>?
        }
        // Parses into an untyped map with the shared Gson from KrnBaseConfig; a malformed string
        // is printed and then rethrown, so callers receive the parse exception.
        try {
            return KrnBaseConfig.getGson().fromJson(
                json,
                Map::class.java as Type
            ) as Map<*, *>?
        } catch (e: Throwable) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * 针对 DevTools 的 storage inspector 功能进行浅封装
     */
    fun getAll(pageId: String, level: String): Map<String, Any?>? {
        val o = PatchProxy.applyTwoRefs(pageId, level, this, KdsDevtoolsStorageInspectorHelper::class.java, "2")
        if (o != PatchProxyResult::class.java) {
            return o as Map<String, Any?>?
        }
        // Storage registered for this level; the memory branch reads the static
        // MemoryStorage.sMemoryCache rather than this instance.
        val storage: Storage<*>? = StorageManager.sCacheMap.get(level)
        when (level) {
            STORAGE_LEVEL_DISK -> {
                val isDisk = storage is DiskStorage
                val ds = storage as DiskStorage
                val sp = ds.getPreferences(pageId)
                // When the page has no preferences, this branch falls through and the method
                // returns null, the same as for an unknown level.
                if (sp != null) {
                    // 支持 SharedPreferences + MMKV 两种实例
                    Log.i(
                        TAG,
                        "getAll: sp instance is: $sp"
                    )
                    return getAllDiskData(pageId, ds, sp)
                }
            }
            STORAGE_LEVEL_MEMORY -> {
                val isMemory = storage is MemoryStorage
                // Returns whatever map the memory cache holds for the page, or null when it holds
                // none.
                return MemoryStorage.sMemoryCache.get(pageId)
            }
            else -> Log.w(
                TAG,
                "getAll: not supported storage type: $level"
            )
        }
        return null
    }

    /**
     * 针对 DevTools 的 storage inspector 功能进行浅封装，执行 remove 操作
     */
    fun remove(pageId: String, level: String, key: String): Boolean {
        val o = PatchProxy.applyThreeRefs(pageId, level, key, this, KdsDevtoolsStorageInspectorHelper::class.java, "3")
        if (o != PatchProxyResult::class.java) {
            return o as Boolean
        }
        val storage: Storage<*>? = StorageManager.sCacheMap.get(level)
        when (level) {
            STORAGE_LEVEL_DISK -> {
                val isDisk = storage is DiskStorage
                val ds = storage as DiskStorage
                val sp = ds.getPreferences(pageId)
                // The result is true whether or not preferences exist for the page.
                sp?.edit()?.remove(key)?.apply()
                return true
            }
            STORAGE_LEVEL_MEMORY -> {
                val isMemory = storage is MemoryStorage
                // A page entry that is not a mutable map casts to null, so nothing is removed
                // while true is still reported.
                val memory = MemoryStorage.sMemoryCache[pageId] as? MutableMap<String, *>
                memory?.remove(key)
                return true
            }
            else -> Log.w(
                TAG,
                "remove: not supported storage type: $level"
            )
        }
        return false
    }

    /**
     * 针对 DevTools 的 storage inspector 功能进行浅封装，执行 removeAll 操作
     */
    fun removeAll(pageId: String, level: String): Boolean {
        val o = PatchProxy.applyTwoRefs(pageId, level, this, KdsDevtoolsStorageInspectorHelper::class.java, "4")
        if (o != PatchProxyResult::class.java) {
            return o as Boolean
        }
        val storage: Storage<*>? = StorageManager.sCacheMap.get(level)
        when (level) {
            STORAGE_LEVEL_DISK -> {
                val isDisk = storage is DiskStorage
                val ds = storage as DiskStorage
                val sp = ds.getPreferences(pageId)
                // clear() empties every key in the page's preferences in one edit.
                sp?.edit()?.clear()?.apply()
                return true
            }
            STORAGE_LEVEL_MEMORY -> {
                val isMemory = storage is MemoryStorage
                // Drops the page's whole entry from the memory cache rather than emptying its map
                // in place.
                MemoryStorage.sMemoryCache.remove(pageId)
                return true
            }
            else -> Log.w(
                TAG,
                "removeAll: not supported storage type: $level"
            )
        }
        return false
    }

    /**
     * 获取进行磁盘存储的所有数据，包括 SharedPreferences 和 MMKV 两种实例。其中 MMKV 会通过反射获取它的所有 keys
     */
    private fun getAllDiskData(
        pageId: String,
        ds: DiskStorage,
        sp: SharedPreferences
    ): Map<String, Any?>? {
        val o = PatchProxy.applyThreeRefs(pageId, ds, sp, this, KdsDevtoolsStorageInspectorHelper::class.java, "5")
        if (o != PatchProxyResult::class.java) {
            return o as Map<String, Any?>?
        }
        try {
            val all = sp.all
            val allResult = hashMapOf<String, Any?>()
            // Values are read through DiskStorage's indexed get for each key, not taken from the
            // raw getAll map, so they match what that storage returns for the key.
            for (entry in all) {
                allResult.put(
                    entry.key,
                    ds[pageId, entry.key]
                )
            }
            return allResult
        } catch (ignore: UnsupportedOperationException) {
            // fallback to mmkv keys
            // 尝试获取 MMKV
            val keys = getAllKeysAsMMKV(sp)
            // When reflection yields no keys, the method returns null below; exceptions thrown
            // inside this fallback are not caught by the Throwable handler that follows and reach
            // the caller.
            if (keys != null) {
                val keysResult = hashMapOf<String, Any?>()
                for (key in keys) {
                    // Non-String keys from the reflected array are skipped; for example, keys "a",
                    // 3 and "b" produce a map holding only "a" and "b".
                    if (key is String) {
                        keysResult.put(
                            key,
                            ds[pageId, key]
                        )
                    }
                }
                return keysResult
            }
        } catch (ex: Throwable) {
            // Any other failure is printed and the method returns null.
            ex.printStackTrace()
        }
        return null
    }

    /**
     * 反射获取 MMKV 的 allKeys，因为 MMKV 不支持 getAll，所以加入兼容
     */
    private fun getAllKeysAsMMKV(sp: SharedPreferences): Array<Any>? {
        val o = PatchProxy.applyOneRefs(sp, this, KdsDevtoolsStorageInspectorHelper::class.java, "6")
        if (o != PatchProxyResult::class.java) {
            return o as Array<Any>?
        }
        // compatible for mmkv
        if (mMmkvAllKeysMethod == null) {
            try {
                // getDeclaredMethod searches only the instance's own class, not its superclasses,
                // so a class that does not itself declare allKeys leaves the field null.
                val method = sp.javaClass.getDeclaredMethod("allKeys")
                method.isAccessible = true
                mMmkvAllKeysMethod = method
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
        val allKeysMethod: Method? = mMmkvAllKeysMethod
        if (allKeysMethod != null) {
            try {
                allKeysMethod.isAccessible = true
                // 调用 MMKV.allKeys 方法
                val result = allKeysMethod.invoke(sp)
                // Only an array result is accepted; any other result, or a failed invocation,
                // yields null.
                if (result is Array<*>) {
                    return result as Array<Any>
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
        return null
    }
}
