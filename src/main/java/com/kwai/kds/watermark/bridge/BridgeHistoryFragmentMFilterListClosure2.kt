/*
 * Function object returning the bridge names to filter, taken from PatchProxy when it supplies a
 * value, otherwise an empty list.
 */
package com.kwai.kds.watermark.bridge

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 获取需要过滤的 bridge 名称
 */
object BridgeHistoryFragmentMFilterListClosure2 : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        val result = PatchProxy.apply(this, BridgeHistoryFragmentMFilterListClosure2::class.java, "1")
        // PatchProxyResult's class object means no value was supplied.
        if (result != PatchProxyResult::class.java) {
            @Suppress("UNCHECKED_CAST")
            return result as ArrayList<String>
        }
        // Each call like this builds a new empty list.
        return ArrayList()
    }
}
