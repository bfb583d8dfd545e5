/*
 * Holds one page's performance snapshot: how long the page existed, the execution mode, two
 * first-launch flags, load timing, two frame rates and memory. The companion's fromJson rebuilds
 * it from a JSONObject, passing nested objects to LaunchData.fromJson and MemoryData.fromJson.
 * toString, equals, hashCode and fromJson each ask PatchProxy first and run their own logic only
 * when they get back the PatchProxyResult class object.
 */
package com.kwai.kcmp.core.module

import com.kwai.kcmp.core.base.ExecuteMode
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * fromJson always fills mainFPS and kotlinFPS from optInt, so these two are null only when the
 * object is built directly.
 */
data class PerformanceData(
    val pageExistTime: Int,
    val mode: ExecuteMode,
    val isFirstLaunchOfProcess: Boolean,
    val isFirstLaunchOfPage: Boolean,
    val pageLoadTime: LaunchData?,
    val mainFPS: Int?,
    val kotlinFPS: Int?,
    val memory: MemoryData?
) {
    override fun toString(): String {
        // A patched implementation takes over unless the proxy returns the PatchProxyResult sentinel
        val proxyResult = PatchProxy.apply(this, PerformanceData::class.java, "1")
        // The check compares identity with the class object itself, so a patch can return any
        // value, null included, and still win.
        return if (proxyResult !== PatchProxyResult::class.java) {
            proxyResult as String
        } else {
            "PerformanceData: " +
                    "\npageExistTime=$pageExistTime" + " " +
                    "\nmode=$mode" + " " +
                    "\nisFirstLaunchOfProcess=$isFirstLaunchOfProcess" + " " +
                    "\nisFirstLaunchOfPage=$isFirstLaunchOfPage" + " " +
                    "\npageLoadTime=$pageLoadTime" + " " +
                    "\nmainFPS=$mainFPS" + " " +
                    "\nkotlinFPS=$kotlinFPS" +
                    " " +
                    "\nmemory=$memory"
        }
    }

    override fun equals(other: Any?): Boolean {
        // The argument goes to the proxy as well, so a patch can decide equality by looking at the
        // other object.
        val proxyResult = PatchProxy.applyOneRefs(other, this, PerformanceData::class.java, "5")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        // Same instance is equal at once; a null or a foreign type fails the `is` check below and
        // returns false.
        if (this === other) return true
        if (other !is PerformanceData) return false
        if (pageExistTime != other.pageExistTime) return false
        if (mode != other.mode) return false
        if (isFirstLaunchOfProcess != other.isFirstLaunchOfProcess) return false
        if (isFirstLaunchOfPage != other.isFirstLaunchOfPage) return false
        if (pageLoadTime != other.pageLoadTime) return false
        if (mainFPS != other.mainFPS) return false
        if (kotlinFPS != other.kotlinFPS) return false
        if (memory != other.memory) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.apply(this, PerformanceData::class.java, "4")
        return if (proxyResult !== PatchProxyResult::class.java) {
            (proxyResult as Number).toInt()
        } else {
            // Seeds with pageExistTime and folds in each field as 31 * result + hash, with null
            // fields adding 0. With pageExistTime 2, the second step is 62 + mode.hashCode(). This
            // covers the same eight fields that equals compares, so the two stay consistent.
            var result = pageExistTime
            result = 31 * result + mode.hashCode()
            result = 31 * result + isFirstLaunchOfProcess.hashCode()
            result = 31 * result + isFirstLaunchOfPage.hashCode()
            result = 31 * result + (pageLoadTime?.hashCode() ?: 0)
            result = 31 * result + (mainFPS?.hashCode() ?: 0)
            result = 31 * result + (kotlinFPS?.hashCode() ?: 0)
            result = 31 * result + (memory?.hashCode() ?: 0)
            result
        }
    }

    companion object {

        /**
         * These keys must match the producer's JSON field names. The constant names differ a
         * little from their values: KEY_IS_FIRST_PAGE_PROCESS reads "isFirstLaunchOfProcess".
         */
        private const val KEY_PAGE_EXIST_TIME = "pageExistTime"
        private const val KEY_MODE = "mode"
        private const val KEY_IS_FIRST_PAGE_PROCESS = "isFirstLaunchOfProcess"
        private const val KEY_IS_FIRST_PAGE_LAUNCH = "isFirstLaunchOfPage"
        private const val KEY_PAGE_LOAD_TIME = "pageLoadTime"
        private const val KEY_MAIN_FPS = "mainFPS"
        private const val KEY_KOTLIN_FPS = "kotlinFPS"
        private const val KEY_MEMORY = "memory"

        fun fromJson(obj: JSONObject?): PerformanceData? {
            val proxyResult = PatchProxy.applyOneRefs(obj, this, PerformanceData.Companion::class.java, "1")
            if (proxyResult !== PatchProxyResult::class.java) {
                return proxyResult as PerformanceData?
            }
            // A null obj skips this block and reaches the return null below; a non-null obj always
            // returns a PerformanceData.
            obj?.run {
                // The mode arrives as an integer and is mapped by ExecuteMode.fromInt.
                val mode = ExecuteMode.fromInt(obj.optInt(KEY_MODE))
                val pageExistTime = obj.optInt(KEY_PAGE_EXIST_TIME)
                val isFirstLaunchOfProcess = obj.optBoolean(KEY_IS_FIRST_PAGE_PROCESS)
                val isFirstLaunchOfPage = obj.optBoolean(KEY_IS_FIRST_PAGE_LAUNCH)
                // Whatever optJSONObject yields for a missing key is left to LaunchData.fromJson
                // to handle.
                val pageLoadTime = LaunchData.fromJson(obj.optJSONObject(KEY_PAGE_LOAD_TIME))
                val mainFPS = obj.optInt(KEY_MAIN_FPS)
                val kotlinFPS = obj.optInt(KEY_KOTLIN_FPS)
                val memory = MemoryData.fromJson(obj.optJSONObject(KEY_MEMORY))
                return PerformanceData(
                    pageExistTime,
                    mode,
                    isFirstLaunchOfProcess,
                    isFirstLaunchOfPage,
                    pageLoadTime,
                    mainFPS,
                    kotlinFPS,
                    memory
                )
            }
            return null
        }
    }
}
