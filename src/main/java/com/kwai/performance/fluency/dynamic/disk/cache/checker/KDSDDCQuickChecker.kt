/*
 * Reports whether an access key has been seen before, but only once a config switch allows it. The
 * switch is read from the path config on the first call and kept. Keys go into a concurrent map
 * and are never removed.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.checker

import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager
import java.util.concurrent.ConcurrentHashMap

object KDSDDCQuickChecker {
    fun canCheck(rootPath: String): Boolean {
        // 只处理固定长度且以 kds_react 结尾的根目录
        return (rootPath.length == 122 || rootPath.length == 118) && rootPath.endsWith("kds_react")
    }

    private val mAccessKeys = ConcurrentHashMap<String, Boolean>()
    private var mEnable: Boolean? = null

    fun check(path: String, key: String): Boolean {
        // The first path passed decides the switch for every later path, because the value is kept
        // once it is set.
        if (mEnable == null) {
            mEnable = DDCSwitchConfigManager.getPathConfig(path).enableSingleAccessKey
        }
        // When enabled, a key gives false on its first call and true on every call after; when
        // disabled, the result is always false and nothing is recorded.
        if (mEnable == true) {
            val exist = mAccessKeys.containsKey(key)
            if (!exist) {
                mAccessKeys[key] = true
            }
            return exist
        }
        return false
    }
}
