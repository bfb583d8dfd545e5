/*
 * Click listener that copies a bridge record's title up to its first colon, trimmed, through the
 * context's copy extension.
 */
package com.kwai.kds.watermark.bridge

import android.view.View
import com.kuaishou.krn.debug.copy
import com.kwai.robust.PatchProxy

/**
 * bridge history detail view copy title text listener
 */
class BridgeHistoryFragmentBridgeHistoryAdapterOnBindViewHolderClosure2(val bridgeRecord: BridgeHistoryManager.BridgeRecord?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (PatchProxy.applyVoidOneRefs(v, this, BridgeHistoryFragmentBridgeHistoryAdapterOnBindViewHolderClosure2::class.java, "1")) {
            return
        }
        // "name : args" copies "name"; a title without a colon is copied whole; a null record or
        // title copies nothing.
        bridgeRecord?.title?.split(":")?.first()?.trim()?.let { v.context.copy(it) }
    }
}
