/*
 * Supplies an AdStrategy that requests ad type 1, never locks, and takes its line style from a
 * mutable field.
 */
package com.kwai.theater.component.novel.read.ad.strategy

import com.kuaishou.novel.read.ad.model.AdStrategyModel
import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kuaishou.novel.read.ad.strategy.AdStrategy

class MiddleAdStrategy : AdStrategy {
  override var model: AdStrategyModel? = null
  /**
   * adLineType reads this field on every access, so reassigning it changes the reported style.
   */
  var mNovelAdStyle = NovelAdStyle.COIN
  override val adLineType: NovelAdStyle get() = mNovelAdStyle

  override val requestAdType: Int
    get() {
      return 1
    }

  override fun needLock(): Boolean {
    return false
  }
}
