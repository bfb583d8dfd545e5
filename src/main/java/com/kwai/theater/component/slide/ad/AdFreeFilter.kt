/*
 * Keeps a process-wide ad-free flag. startAdFree sets it, and a delayed task on the shared async
 * handler clears it. The object also strips ad entries from template lists.
 */
package com.kwai.theater.component.slide.ad

import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.utility.Async

object AdFreeFilter {

    private var isAdFree: Boolean = false

    /**
     * Builds a new list in the original order and drops every entry the helper reports as an ad,
     * so an input that is empty or holds only ads gives an empty list.
     */
    fun filterAdTemplateList(originalList: List<CtAdTemplate>): ArrayList<CtAdTemplate> {
        val list = ArrayList<CtAdTemplate>()
        for (ctAdTemplate in originalList) {
            if (!CtAdTemplateHelper.isAd(ctAdTemplate)) {
                list.add(ctAdTemplate)
            }
        }
        return list
    }

    fun getIsAdFree(): Boolean {
        return isAdFree
    }

    /**
     * Each call posts its own reset and leaves earlier pending resets in place, so the first reset
     * to fire clears the flag.
     */
    fun startAdFree(duration: Long) {
        isAdFree = true
        Async.getsAsyncHandler().postDelayed({
            isAdFree = false
        }, duration)
    }
}
