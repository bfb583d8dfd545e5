/*
 * Converts "yyyy-MM-dd HH:mm:ss" text to epoch milliseconds through one shared formatter, unless
 * the patch proxy supplies the value first.
 */
package com.velbeno.gifshow.util

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object TimeUtilsExt {
    /**
     * Shared across threads, so every parse holds this object's lock because SimpleDateFormat
     * keeps mutable parse state.
     */
    private val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * 将String日期转化为毫秒时间
     */
    @JvmStatic
    fun parseTime(date: String?): Long {
        val result = PatchProxy.applyOneRefs(date, null, TimeUtilsExt::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toLong()
        }
        // A null date becomes an empty string, which fails to parse and so also takes the fallback
        // below.
        return synchronized(DATE_FORMAT) {
            try {
                DATE_FORMAT.parse(date ?: "").time
            } catch (e: ParseException) {
                // 返回1秒钟前，不要Crash
                System.currentTimeMillis() - 1000L
            }
        }
    }
}
