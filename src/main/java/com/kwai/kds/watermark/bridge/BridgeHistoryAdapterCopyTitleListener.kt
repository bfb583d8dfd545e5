/*
 * Click listener that copies a shortened record title.
 */
package com.kwai.kds.watermark.bridge

import android.view.View
import com.kuaishou.krn.debug.copy

/**
 * description :拷贝title
 */
class BridgeHistoryAdapterCopyTitleListener(private val bridgeRecord: BridgeHistoryManager.BridgeRecord?) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // Copies the trimmed text before the first colon: the title "foo : bar" gives "foo"; a
        // title without a colon is copied whole, trimmed.
        bridgeRecord?.title?.split(":")?.first()?.trim()?.let { title ->
            v.context.copy(title)
        }
    }
}
