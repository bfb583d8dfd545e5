/*
 * Exposes a Barrage as a DanmakuItem by forwarding its id, content, position and flags.
 */
package com.kwai.theater.component.slide.detail.danmaku.data

import com.kwai.library.infinity.DanmakuItem
import com.kwai.library.infinity.DisplayMode
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage

class DanmakuItemAdapter(
    val businessData: Barrage,
) : DanmakuItem {

    /**
     * Locally created barrages are reported as force-show.
     */
    override fun getForceShow(): Boolean {
        return businessData.isLocal
    }

    override fun getDanmakuId(): Long {
        return businessData.danmakuId
    }

    /**
     * Every item is reported as rolling, whatever the barrage holds.
     */
    override fun getMode(): DisplayMode {
        return DisplayMode.ROLLING
    }

    /**
     * The barrage's hidden flag is reported as over-limit.
     */
    override fun isOverLimitShow(): Boolean {
        return businessData.isHidden
    }

    override fun getContent(): String {
        return businessData.content
    }

    override fun getPosition(): Long {
        return businessData.position
    }
}
