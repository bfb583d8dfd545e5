/*
 * Describes an ad strategy through a shared model, its ad line style, page locking and request
 * timing, with a delay read from the model's extra info.
 */
package com.kuaishou.novel.read.ad.strategy

import com.kuaishou.novel.read.ad.model.AdStrategyModel
import com.kuaishou.novel.read.ad.model.NovelAdStyle

interface AdStrategy {
    //广告策略
    var model: AdStrategyModel?

    //广告线类型
    val adLineType: NovelAdStyle


    //是否需要锁下一页
    fun needLock(): Boolean

    //从策略扩展信息解析出的延迟值，默认为0
    val delayTime: Int
        get() {
            if (model?.extendInfo == null) {
                return 0
            }
            val extentInfo = model?.extendInfo
            // Any non-String extendInfo yields 0; a String such as "12" is parsed to 12.
            val extendInfoStr = if (extentInfo is String) extentInfo else null
            return extendInfoStr?.toInt() ?: 0
        }

    //策略决定的广告源 请求时机
    val requestAdType: Int
}
