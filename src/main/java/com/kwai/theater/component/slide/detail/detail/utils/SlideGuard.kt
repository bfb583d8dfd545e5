/*
 * Holds one shared blocking flag that callers query, set for a given delay or cleared at once, and
 * filters out hidden detail entries.
 */
package com.kwai.theater.component.slide.detail.detail.utils

import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.utility.AsyncExecutor

/**
 * 用来防抖，并过滤隐藏的条目
 */
object SlideGuard {
    private var blocking = false

    fun isBlocking(): Boolean = blocking

    @JvmStatic
    fun unblock() {
        blocking = false
    }

    fun blockTemporarily(ms: Long) {
        blocking = true
        // Each call posts its own delayed unblock, so an earlier pending one can clear the flag
        // before a later call's delay has passed.
        AsyncExecutor.getMainHandler().postDelayed({
            unblock()
        }, ms)
    }

    fun filterVisible(originalList: List<DetailInfo>): ArrayList<DetailInfo> {
        // A new list is built, so the caller's list is left unchanged and empty input gives an
        // empty list.
        val list = ArrayList<DetailInfo>()
        for (info in originalList) {
            if (!DetailInfoHelper.isHidden(info)) {
                list += info
            }
        }
        return list
    }
}
