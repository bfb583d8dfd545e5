package com.kwai.theater.component.novel.read.ad.strategy

import com.kuaishou.novel.read.ad.model.AdStrategyModel
import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kuaishou.novel.read.ad.strategy.AdStrategy

/**
 * Strategy for ads placed mid-page; it always requests ad type 1 and never locks content.
 */
class MiddleAdStrategy : AdStrategy {
  private var model: AdStrategyModel? = null
  /**
   * Public and mutable so callers can switch the line style, which starts as COIN.
   */
  var mNovelAdStyle = NovelAdStyle.COIN
  override fun getAdLineType(): NovelAdStyle = mNovelAdStyle

  override fun getModel(): AdStrategyModel? = model

  override fun setModel(model: AdStrategyModel?) {
    this.model = model
  }

  override fun getRequestAdType(): Int {
    return 1
  }

  override fun needLock(): Boolean {
    return false
  }
}
