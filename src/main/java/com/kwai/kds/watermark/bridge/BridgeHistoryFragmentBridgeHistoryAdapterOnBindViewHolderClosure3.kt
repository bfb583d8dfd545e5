/*
 * Click listener that passes a bridge record's result text, unchanged, to the context's copy
 * extension.
 */
package com.kwai.kds.watermark.bridge

import android.view.View
import com.kuaishou.krn.debug.copy
import com.kwai.robust.PatchProxy

/**
 * bridge history detail view copy result text listener
 */
class BridgeHistoryFragmentBridgeHistoryAdapterOnBindViewHolderClosure3(val bridgeRecord: BridgeHistoryManager.BridgeRecord?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // When PatchProxy.applyVoidOneRefs returns true, the click ends here and nothing is
        // copied.
        if (PatchProxy.applyVoidOneRefs(
                v, this, BridgeHistoryFragmentBridgeHistoryAdapterOnBindViewHolderClosure3::class.java, "1"
            )
        ) {
            return
        }
        // A null record or result copies nothing, while an empty result is still passed on.
        bridgeRecord?.result?.let { v.context.copy(it) }
    }
}
