/*
 * Shows the like/report bubble when a danmaku is tapped, logs each tap as a click event and closes
 * the bubble when playback stops or restarts. A lazily built DanmakuPopHelper owns the bubble and
 * its panels. onBind initializes the helper with the manager context and registers a player
 * listener, and onUnbind releases the helper and removes that listener. Player stop and restart,
 * finish and unbind all close the bubble through dismissOperationBubble, which acts only when a
 * bubble is showing.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import android.graphics.Rect
import android.view.View
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.slide.detail.danmaku.async.DanmakuExecutor
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.helper.BarrageClickPopHelper
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuPopHelper
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuManagerLifecycle
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper

class DanmakuOperationBubbleManager : BaseDanmakuOperationManager() {
    /**
     * Built on first access rather than in the constructor, so config is read when the helper is
     * first used.
     */
    private val mDanmakuPopHelper: DanmakuPopHelper by lazy {
        DanmakuPopHelper(
            BarrageClickPopHelper(config)
        )
    }
    private lateinit var mPlayerListener: DanmakuManagerLifecycle.PlayerLifecycle.PlayerListener

    init {
        // Only onStop and onRestart do any work here, and both close the bubble; the other
        // callbacks just call the interface defaults.
        mPlayerListener = object : DanmakuManagerLifecycle.PlayerLifecycle.PlayerListener {
            override fun onProgress(progress: Long) {
                super.onProgress(progress)
            }

            override fun onSpeedScaleChanged(speedScale: Float) {
                super.onSpeedScaleChanged(speedScale)
            }

            override fun onStop() {
                dismissOperationBubble()
            }

            override fun onPause() {
                super.onPause()
            }

            override fun onResume(time: Long) {
                super.onResume(time)
            }

            override fun onSeekTo(time: Long, manually: Boolean) {
                super.onSeekTo(time, manually)
            }

            override fun onRestart(time: Long, autoPlay: Boolean) {
                dismissOperationBubble()
            }
        }
    }

    override fun getManagerName(): String = "DanmakuOperationBubbleManager"

    override fun onBind(context: DanmakuManagerContext) {
        super.onBind(context)
        mDanmakuPopHelper.initHelper(context)
        // The same listener instance is removed in onUnbind, so that removal matches this
        // registration.
        lifecycle.playerLifecycle.addListener(mPlayerListener)
    }

    override fun onDanmakuClicked(data: DanmakuData?, view: View?, rect: Rect?) {
        data?.let {
            // A tap that lacks the view or its rect is ignored entirely, and no click event is
            // logged for it.
            if (rect != null && view != null) {
                logClickDanmakuItem(it)
                // Any open bubble is closed first, so a second tap replaces the current bubble
                // instead of adding another.
                mDanmakuPopHelper.dismissLikeReportPop()
                mDanmakuPopHelper.showLikeReportPop(adTemplate, it, view, rect)
            }
        }
    }

    override fun onUnbind() {
        // Unbinding reverses onBind: the helper is released, the bubble is closed and the listener
        // is removed, so no more player callbacks reach this manager.
        mDanmakuPopHelper.destroy()
        dismissOperationBubble()
        lifecycle.playerLifecycle.removeListener(mPlayerListener)
    }

    override fun finish() {
        // When checkInvalid reports the manager unusable, nothing is closed.
        if (checkInvalid()) {
            return
        }
        dismissOperationBubble()
        mDanmakuPopHelper.hideFeedbackPanel()
        mDanmakuPopHelper.hideMoreOperationPanel()
    }

    private fun dismissOperationBubble() {
        // The showing check runs on the calling thread, while the dismissal itself is handed to
        // DanmakuExecutor.runOnUiThread.
        if (mDanmakuPopHelper.isPopShowing) {
            DanmakuExecutor.runOnUiThread(Runnable {
                mDanmakuPopHelper.dismissLikeReportPop()
            })
        }
    }

    override fun onLikeClicked(danmaku: DanmakuData, like: Boolean, buttonPos: String) {
    }

    override fun onReportClicked(danmaku: DanmakuData, buttonPos: String) {
    }

    override fun onDeleteClicked(danmaku: DanmakuData, buttonPos: String) {
    }

    override fun onCopyClicked(danmaku: DanmakuData, buttonPos: String) {
    }

    private fun logClickDanmakuItem(data: DanmakuData?) {
        val ctAdTemplate = adTemplate
        val currentPageName = SlideLogHelper.getPageName(ctAdTemplate)
        val currentElementName = "TUBE_CLICK_DAMAKU_BUTTON"
        val clickMetaData = ClickMetaData.obtain(ctAdTemplate)
            .setPageName(currentPageName)
            .setElementName(currentElementName)
        // Stays null when data is null, so the event is still logged with only the page and
        // element names.
        var elementParams: String? = null

        data?.let {
            val danmakuId = it.bulletId
            // Attaches the danmaku's bulletId and content, plus the template's enterAction and
            // showIndex, to the click event.
            elementParams = ConanLogExpParam.obtain()
                .setCtAdTemplate(ctAdTemplate)
                .setEnterAction(ctAdTemplate.enterAction)
                .setShowIndex(ctAdTemplate.showIndex)
                .setDanmakuContentId(danmakuId)
                .setDanmakuContent(it.content)
                .build()
        }

        ConanLogReporter.logClickEvent(clickMetaData.setElementParams(elementParams))
    }
}
