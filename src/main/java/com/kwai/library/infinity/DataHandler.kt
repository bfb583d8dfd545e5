package com.kwai.library.infinity

import com.kwai.library.infinity.ui.DanmakuListener

/**
 * Typed front for a DanmakuPlayer; wraps items through obtainItem before handing them on.
 */
class DataHandler<DATA : DanmakuItemData> constructor(private val player: DanmakuPlayer) {

    fun addItem(item: DATA) {
        player.addItem(player.obtainItem(item))
    }

    fun addItems(items: List<DATA>) {
        player.addItems(items.map { player.obtainItem(it) })
    }

    /**
     * Items whose data is null or not a DATA are dropped; null means the player returned null.
     */
    @Suppress("UNCHECKED_CAST")
    fun find(id: Long): List<DATA>? {
        return player.find(id)?.mapNotNull {
            it.dataOrNull as? DATA
        }
    }

    var listener: DanmakuListener<DATA>? = null
        set(listener) {
            field = listener
            // Unchecked widening; the player must hand this listener only items holding DATA.
            @Suppress("UNCHECKED_CAST") player.setListener(listener as DanmakuListener<DanmakuItemData>?)
        }

    /**
     * Same filtering as find over the player's start to end range in milliseconds.
     */
    @Suppress("UNCHECKED_CAST")
    fun sub(startTimeMills: Long, endTimeMills: Long): List<DATA>? {
        return player.sub(startTimeMills, endTimeMills)?.mapNotNull {
            it.dataOrNull as? DATA
        }
    }
}
