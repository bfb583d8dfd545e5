/*
 * Shows a like/report pop-up over a tapped danmaku and closes it when playback stops or restarts.
 * onBind initialises the lazily built pop-up helper with the context and subscribes a player
 * listener. onDanmakuClicked logs a click event, dismisses any open pop-up and shows a new one
 * anchored at the tapped view and rect. onUnbind destroys the helper, dismisses the pop-up and
 * unsubscribes the listener. finish also hides the feedback and more-operation panels. The like,
 * copy, report and delete callbacks are empty.
 */
package com.kwai.theater.component.danmaku.manager

import android.graphics.Rect
import android.view.View
import com.kwai.theater.component.danmaku.async.DanmakuExecutor
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.danmaku.helper.BarrageClickPopHelper
import com.kwai.theater.component.danmaku.helper.DanmakuPopHelper
import com.kwai.theater.component.danmaku.lifecycle.DanmakuManagerLifecycle.PlayerLifecycle.PlayerListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper

class DanmakuOperationBubbleManager : BaseDanmakuOperationManager() {
    /**
     * The helper is built on first access because it reads config, which bind assigns.
     */
    private val mDanmakuPopHelper by lazy {
        DanmakuPopHelper(BarrageClickPopHelper(config)) //用于弹出泡泡
    }

    override fun getManagerName() = "DanmakuOperationBubbleManager"

    private val mPlayerListener: PlayerListener = object : PlayerListener {
        override fun onStop() {
            dismissOperationBubble()
        }

        override fun onRestart(progress: Long, playbackSpeedChanging: Boolean) {
            dismissOperationBubble()
        }
    }

    private fun dismissOperationBubble() {
        // The dismiss is posted to the UI thread only when the helper reports a showing pop-up;
        // otherwise nothing is scheduled.
        if (mDanmakuPopHelper.isPopShowing) {
            DanmakuExecutor.runOnUiThread { mDanmakuPopHelper.dismissLikeReportPop() }
        }
    }

    override fun onLikeClicked(danmaku: DanmakuData, liked: Boolean, buttonPos: String) {
    }

    override fun onCopyClicked(danmaku: DanmakuData, buttonPos: String) {

    }

    override fun onReportClicked(danmaku: DanmakuData, buttonPos: String) {
    }

    override fun onDeleteClicked(danmaku: DanmakuData, buttonPos: String) {
    }

    override fun finish() {
        // Does nothing once unbind or destroy has cleared the valid flag.
        if (checkInvalid()) {
            return
        }
        dismissOperationBubble()
        mDanmakuPopHelper.hideFeedbackPanel()
        mDanmakuPopHelper.hideMoreOperationPanel()
    }

    override fun onBind(context: DanmakuManagerContext) {
        super.onBind(context)
        mDanmakuPopHelper.initHelper(context)
        lifecycle.playerLifecycle.addListener(mPlayerListener)
    }

    override fun onDanmakuClicked(danmaku: DanmakuData?, ownView: View?, pos: Rect?) {
        // This check is stricter than the base listener, which drops only a null danmaku. Here a
        // missing view or rect also skips both the logging and the pop-up.
        if (danmaku == null || pos == null || ownView == null) {
            return
        }
        logClickDanmakuItem(danmaku)
        // Dismisses the current pop-up before showing the one for the newly tapped danmaku.
        mDanmakuPopHelper.dismissLikeReportPop()
        mDanmakuPopHelper.showLikeReportPop(
            getAdTemplate(),
            danmaku,
            ownView,
            pos
        )
    }

    override fun onUnbind() {
        mDanmakuPopHelper.destroy()
        dismissOperationBubble()
        lifecycle.playerLifecycle.removeListener(mPlayerListener)
    }

    private fun logClickDanmakuItem(danmaku: DanmakuData?) {
        val adTemplate = getAdTemplate()
        val clickMetaData = ClickMetaData.obtain(adTemplate)
            .setPageName(SlideLogHelper.getPageName(adTemplate))
            .setElementName("TUBE_CLICK_DAMAKU_BUTTON")
        val expParam: String?
        if (danmaku == null) {
            expParam = null
        } else {
            val bulletId = danmaku.bulletId
            expParam = ConanLogExpParam.obtain()
                .setCtAdTemplate(adTemplate)
                .setEnterAction(adTemplate.enterAction)
                .setShowIndex(adTemplate.showIndex).setDanmakuContentId(bulletId)
                .setDanmakuContent(danmaku.content)
                .build()
        }
        ConanLogReporter.logClickEvent(clickMetaData.setElementParams(expParam))
    }
}
