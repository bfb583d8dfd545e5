/*
 * Click listener that passes a bridge record's hook rule text to the context's copy extension,
 * doing nothing when the record or rule is null.
 */
package com.kwai.kds.watermark.bridge

import android.view.View
import com.kuaishou.krn.debug.copy
import com.kwai.robust.PatchProxy

/**
 * bridge history detail view copy hook rule listener
 */
class BridgeHistoryFragmentBridgeHistoryAdapterOnBindViewHolderClosure4(val bridgeRecord: BridgeHistoryManager.BridgeRecord?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // A true result from PatchProxy returns before the copy step.
        if (PatchProxy.applyVoidOneRefs(
                v, this, BridgeHistoryFragmentBridgeHistoryAdapterOnBindViewHolderClosure4::class.java, "1"
            )
        ) {
            return
        }
        bridgeRecord?.bridgeHookRule?.let { v.context.copy(it) }
    }
}
