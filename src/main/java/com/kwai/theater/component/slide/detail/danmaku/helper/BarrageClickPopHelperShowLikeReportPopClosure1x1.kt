/*
 * Acts as the visibility listener of a barrage click popup. It passes show and dismiss on to an
 * optional outer listener. On show it also moves the arrow to match the given rect and logs a show
 * event for the popup's elements.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.graphics.Rect
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

class BarrageClickPopHelperShowLikeReportPopClosure1x1(
    private val visibilityListener: PopupInterface.OnVisibilityListener?,
    private val helper: BarrageClickPopHelper,
    private val detailInfo: DetailInfo,
    private val danmaku: DanmakuData,
    private val rect: Rect
) : PopupInterface.OnVisibilityListener {

    /**
     * The outer listener is called first. The arrow update is queued on the popup view, and it is
     * skipped entirely when popupView is null at show time.
     */
    override fun onShow(popup: Popup) {
        visibilityListener?.onShow(popup)
        // 更新箭头位置
        popup.popupView?.post {
            //弹窗layout结束后 更新箭头位置
            helper.updateArrowPosition(popup.popupView!!, rect)
        }
        helper.logLikeElementShow(detailInfo, danmaku)
        helper.logCopyElementShow(detailInfo, danmaku)
        // Each show logs exactly one of delete or report, and enableDelete decides which one.
        if (danmaku.enableDelete()) {
            helper.logDeleteElementShow(detailInfo, danmaku)
        } else {
            helper.logReportElementShow(detailInfo, danmaku)
        }
    }

    override fun onDismiss(popup: Popup, dismissType: Int) {
        visibilityListener?.onDismiss(popup, dismissType)
    }
}
