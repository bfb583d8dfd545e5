/*
 * Click listener that passes a record's bridgeHookRule to the context's copy extension; a null
 * record or null rule copies nothing.
 */
package com.kwai.kds.watermark.bridge

import android.view.View
import com.kuaishou.krn.debug.copy

/**
 * description : 拷贝 bridgeHookRule
 */
class BridgeHistoryAdapterCopyHookRuleListener(private val bridgeRecord: BridgeHistoryManager.BridgeRecord?) : View.OnClickListener {
     override fun onClick(v: View) {
        bridgeRecord?.bridgeHookRule?.let { bridgeHookRule ->
            v.context.copy(bridgeHookRule)
        }
    }

}
