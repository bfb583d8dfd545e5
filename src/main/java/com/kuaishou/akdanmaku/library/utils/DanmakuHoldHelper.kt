/*
 * Collects held danmaku items so they can be released together. resetHoldState calls
 * resetHoldState on each item, passes the item to player.updateItem, and then empties the set.
 * release only empties the set and leaves the items untouched.
 */
package com.kuaishou.akdanmaku.library.utils

import com.kuaishou.akdanmaku.library.data.DanmakuItem
import com.kuaishou.akdanmaku.library.ui.DanmakuPlayer
import com.kwai.robust.PatchProxy
import java.util.concurrent.CopyOnWriteArraySet

internal class DanmakuHoldHelper(private val player: DanmakuPlayer) {

    /**
     * Copy-on-write set: a duplicate item is stored once, and forEach walks a snapshot.
     */
    private val mClickedDanmakus = CopyOnWriteArraySet<DanmakuItem>()

    fun hold(item: DanmakuItem?) {
        if (PatchProxy.applyVoidOneRefs(item, this, DanmakuHoldHelper::class.java, "1")) {
            return
        }
        // A null item is ignored.
        if (item != null) {
            mClickedDanmakus.add(item)
        }
    }

    fun resetHoldState() {
        if (PatchProxy.applyVoid(this, DanmakuHoldHelper::class.java, "2")) {
            return
        }
        if (mClickedDanmakus.isNotEmpty()) {
            mClickedDanmakus.forEach { item ->
                item.resetHoldState()
                player.updateItem(item)
            }
            mClickedDanmakus.clear()
        }
    }

    fun release() {
        if (PatchProxy.applyVoid(this, DanmakuHoldHelper::class.java, "3")) {
            return
        }
        mClickedDanmakus.clear()
    }


}
