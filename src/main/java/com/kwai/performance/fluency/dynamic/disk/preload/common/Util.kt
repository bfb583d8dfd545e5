/*
 * Path rewriting and pattern matching helpers. Patterns that contain regex metacharacters are
 * compiled once and cached by their text.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.common

import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.velbeno.utility.SystemUtil
import java.util.concurrent.ConcurrentHashMap

object Util {
    private val regexMap = ConcurrentHashMap<String, Regex>()
    private const val REGEX_META_CHARS = "*|()^$+?{}[]\\"
    fun getGdataToSdcardPath(cachePath: String): String {
        // Only paths starting with GDATA_PATH are rewritten onto SDCARD_PATH_FILES; any other path
        // yields an empty string.
        return if (cachePath.startsWith(DDCSharedBridge.GDATA_PATH)) {
            DDCCacheUtils.replacePath(cachePath, DDCSharedBridge.GDATA_PATH, DDCSharedBridge.SDCARD_PATH_FILES)
        } else ""
    }

    fun isMatch(patternOrStr: String, input: String): Boolean {
        if (isRegex(patternOrStr)) {
            val r = regexMap[patternOrStr] ?: Regex(patternOrStr).let {
                // putIfAbsent keeps the first Regex stored when two threads compile the same
                // pattern at once.
                regexMap.putIfAbsent(patternOrStr, it) ?: it
            }
            // matches needs the whole input to match, so a* matches aaa but not aab.
            return r.matches(input)
        }

        return patternOrStr == input
    }

    val IS_TEST_PACKAGE by lazy {
        "".endsWith("99999") || SystemUtil.isDebug()
    }

    fun isRegex(patternOrStr: String?): Boolean {
        // A dot is not in REGEX_META_CHARS, so a.b is compared literally.
        if (patternOrStr.isNullOrEmpty()) return false
        for (i in 0 until patternOrStr.length) {
            if (REGEX_META_CHARS.indexOf(patternOrStr[i]) >= 0) return true
        }
        return false
    }
}
