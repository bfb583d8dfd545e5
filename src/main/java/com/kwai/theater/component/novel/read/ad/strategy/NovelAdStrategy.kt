/*
 * Ad strategy for the novel reader that uses the COIN ad line style, request type 1 and no lock;
 * its model stays null until set.
 */
package com.kwai.theater.component.novel.read.ad.strategy

import com.kuaishou.novel.read.ad.model.AdStrategyModel
import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kuaishou.novel.read.ad.strategy.AdStrategy

class NovelAdStrategy : AdStrategy {
    override var model: AdStrategyModel? = null

    //广告的样式
    override var adLineType: NovelAdStyle = NovelAdStyle.COIN


    override val requestAdType: Int get() = 1


    override fun needLock() = false
}
