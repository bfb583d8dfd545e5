/*
 * Click listener that passes a record's result to the context's copy extension, doing nothing when
 * the record or its result is null.
 */
package com.kwai.kds.watermark.bridge

import android.view.View
import com.kuaishou.krn.debug.copy

/**
 * description : 拷贝  result
 */
class BridgeHistoryAdapterCopyResultListener(private val bridgeRecord: BridgeHistoryManager.BridgeRecord?) : View.OnClickListener {

    override fun onClick(v: View) {
        bridgeRecord?.result?.let { rst ->
            v.context.copy(rst)
        }
    }
}
