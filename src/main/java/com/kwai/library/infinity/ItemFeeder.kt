package com.kwai.library.infinity

import com.kwai.library.infinity.ui.DanmakuItemHolder

/**
 * In this class, you can add danmaku item, which will be passed to player for lately rendering.
 */
class ItemFeeder<DATA : DanmakuItem>(val player: DanmakuPlayer) {

    /**
     * Each item is wrapped by createDanmaku before it is handed to the player.
     */
    fun addItem(item: DATA) {
        player.addDanmaku(player.createDanmaku(item))
    }

    fun addItems(items: List<DATA>) {
        player.addDanmakus(items.map {
            player.createDanmaku(it)
        })
    }

    fun setItemRenderer(renderer: DanmakuItemHolder<DATA>?) {
        // Unchecked cast; the player feeds this renderer only items added through this feeder,
        // which are DATA.
        player.setItemRenderer(renderer as DanmakuItemHolder<DanmakuItem>?)
    }
}
