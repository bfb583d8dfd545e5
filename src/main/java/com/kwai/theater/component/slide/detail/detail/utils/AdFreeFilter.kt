/*
 * Tracks an ad-free period and strips feed ads from lists of detail items. startAdFree sets an
 * in-memory flag that a delayed task resets and also persists the end time, so getIsAdFree stays
 * true across restarts until that time passes.
 */
package com.kwai.theater.component.slide.detail.detail.utils

import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.Async

object AdFreeFilter {
    private var isAdFree = false

    fun startAdFree(duration: Long) {
        isAdFree = true
        Async.getsAsyncHandler().postDelayed({ isAdFree = false }, duration)
        KvUtils.saveAdFreeTimestamp(System.currentTimeMillis() + duration)
    }

    fun getIsAdFree(): Boolean {
        return isAdFree || System.currentTimeMillis() < KvUtils.getAdFreeTimestamp()
    }

    fun filterAdTemplateList(originalList: List<DetailInfo>): ArrayList<DetailInfo> {
        val arrayList = ArrayList<DetailInfo>()
        for (detailInfo in originalList) {
            // Keeps non-ad items in their original order; ad-free state is not checked here.
            if (!DetailInfoHelper.isFeedAd(detailInfo)) {
                arrayList.add(detailInfo)
            }
        }
        return arrayList
    }
}
