/*
 * Wraps an optional popup visibility listener and forwards both callbacks to it. On show, it also
 * places the popup's arrow relative to the given rect and logs show events for the like and copy
 * elements, plus either the delete or the report element.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.graphics.Rect
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

class LikeReportPopVisibilityListener(
    private val visibilityListener: PopupInterface.OnVisibilityListener?,
    private val helper: BarrageClickPopHelper,
    private val detailInfo: DetailInfo,
    private val danmaku: DanmakuData,
    private val rect: Rect
) : PopupInterface.OnVisibilityListener {

    override fun onShow(popup: Popup) {
        visibilityListener?.onShow(popup)
        // Posting defers the arrow update until after the current show call returns; nothing is
        // posted if popupView is null at show time.
        popup.popupView?.post {
            helper.updateArrowPosition(popup.popupView!!, rect)
        }
        helper.logLikeElementShow(detailInfo, danmaku)
        helper.logCopyElementShow(detailInfo, danmaku)
        // Exactly one of delete or report is logged, based on whether this danmaku allows
        // deletion.
        if (danmaku.enableDelete()) {
            helper.logDeleteElementShow(detailInfo, danmaku)
        } else {
            helper.logReportElementShow(detailInfo, danmaku)
        }
    }

    override fun onDismiss(popup: Popup, reason: Int) {
        visibilityListener?.onDismiss(popup, reason)
    }
}
