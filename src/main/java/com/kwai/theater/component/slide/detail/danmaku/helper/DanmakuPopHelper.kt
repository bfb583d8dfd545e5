/*
 * Shows the popup for a tapped danmaku through BarrageClickPopHelper and carries out the like,
 * unlike, delete, report and copy actions chosen in it. A tap in the popup reaches
 * MyBarrageOperationCallback, which checks login for like, delete and report. It then calls
 * clickDanmuLike, deleteDanmaku or openFeedbackPanel, and each one logs a click before it sends a
 * request through DanmakuApiService. Request results are posted through Utils.runOnUiThread as
 * DanmuLike and DanmuDelete task objects. isPopShowing is set when the popup is shown and cleared
 * by dismissLikeReportPop or by the popup's onDismiss. destroy clears subscriptions and
 * unregisters the shared login listener.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.view.View
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.danmaku.data.observable
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuHelperInterface
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.request.DanmakuApiService
import com.kwai.theater.component.slide.detail.danmaku.widget.DanmakuReportDialog
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.IRequest
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.NetUtil
import com.kwai.theater.utility.Utils
import com.velbeno.gifshow.log.model.LogEventBuilder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The bubble helper does the popup drawing; this class only supplies data, orientation, the
 * activity and callbacks to it and reacts to what the user picks.
 */
class DanmakuPopHelper(private val mBarrageClickPopHelper: BarrageClickPopHelper) : DanmakuBaseHelper() {

    /**
     * One listener instance is reused for every login prompt, and each prompt unregisters it
     * before registering it again, so repeated prompts leave a single registration.
     */
    private val mOnLoginListener: LoginManager.OnLoginListener = DanmakuLoginListener()

    /**
     * Cleared in destroy.
     */
    private val mAutoDisposables = CompositeDisposable()
    private var mTimerDispose: Disposable? = null
    /**
     * Public so other code can tell whether the like/report popup is up; showLikeReportPop sets
     * it, and dismissLikeReportPop and MyOnVisibilityListener.onDismiss clear it.
     */
    var isPopShowing: Boolean = false

    /**
     * Passes true to dismissBubble, while the action callbacks below call dismissBubble with its
     * default argument.
     */
    fun dismissLikeReportPop() {
        isPopShowing = false
        mBarrageClickPopHelper.dismissBubble(true)
    }

    fun showLikeReportPop(
        detailInfo: DetailInfo,
        danmaku: DanmakuData,
        danmakuView: View,
        rect: Rect
    ) {
        isPopShowing = true
        // With no activity attached the popup cannot be built, so the method returns here.
        mActivity ?: return
        // A new visibility listener is made per show so that onDismiss is bound to this danmaku,
        // and the operation callback is bound to detailInfo so that later actions log against the
        // right item.
        mBarrageClickPopHelper.showLikeReportPop(
            dmc.isLandscape(),
            detailInfo,
            danmaku,
            danmakuView,
            rect,
            mActivity!!,
            MyOnVisibilityListener(danmaku),
            MyBarrageOperationCallback(detailInfo)
        )
    }

    fun hideFeedbackPanel() {
    }

    /**
     * Opens the report dialog in the player's current orientation, taken from dmc.isLandscape().
     */
    fun openFeedbackPanel(danmaku: DanmakuData, detailInfo: DetailInfo) {
        DanmakuReportDialog.showDialog(
            mActivity,
            danmaku,
            detailInfo,
            dmc.isLandscape()
        )
    }

    fun hideMoreOperationPanel() {
    }

    private fun resetTimerBarragePopClose(fromClick: Boolean = true, danmaku: DanmakuData) {
    }

    /**
     * Runs the steps in order: login gate, network gate, click log, local update of the like, and
     * then the like or unlike request. buttonPos is null when the call comes from the popup
     * (onLikeClick), which makes updateDanmakuView refresh the popup's like view.
     */
    fun clickDanmuLike(
        danmaku: DanmakuData,
        liked: Boolean,
        detailInfo: DetailInfo,
        buttonPos: String? = null
    ) {
        // A logged-out user is sent to the login page and nothing is liked; the shared listener is
        // re-registered so that login events reach it.
        if (!LoginManager.getInstance().isLogin) {
            LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
            ComponentsManager.get(LoginComponent::class.java).goLoginPage(mActivity)
            LoginManager.getInstance().registerLoginListener(mOnLoginListener)
            return
        }
        // When offline, the popup is closed and a toast is shown before any like count changes.
        if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
            dismissLikeReportPop()
            AppToastUtil.showToast(
                mActivity, mActivity?.getString(
                    R.string.network_unavailable
                )
            )
            return
        }
        // The click is logged and the view updated before the request, so the count and state
        // change at once without waiting for the server.
        logLikeOrUnLikeDanmakuClick(liked, danmaku, detailInfo)
        updateDanmakuView(liked, danmaku, true, buttonPos)
        // liked true sends a like request for bulletId, and false sends an unlike request; both
        // branches hand results to the same task classes.
        if (liked) {
            DanmakuApiService.getInstance().likeDanmakuRequest(
                danmaku.bulletId, detailInfo,
                object :
                    RequestListenerAdapter<IRequest, BaseResultData>() {
                    // The error task gets buttonPos as well as the like direction, so it can act
                    // on the same view path the click used.
                    override fun onError(request: IRequest, code: Int, msg: String?) {
                        super.onError(request, code, msg)
                        Utils.runOnUiThread(
                            DanmuLikeErrorTask(
                                this@DanmakuPopHelper,
                                liked,
                                danmaku,
                                detailInfo,
                                buttonPos
                            )
                        )
                    }

                    // The success task gets the same liked flag that was sent, but not buttonPos.
                    override fun onSuccess(request: IRequest, data: BaseResultData) {
                        super.onSuccess(request, data)
                        Utils.runOnUiThread(
                            DanmuLikeSuccessTask(
                                this@DanmakuPopHelper,
                                liked,
                                danmaku,
                                detailInfo
                            )
                        )
                    }
                })
        } else {
            DanmakuApiService.getInstance().unlikeDanmakuRequest(danmaku.bulletId, detailInfo,
                object :
                    RequestListenerAdapter<IRequest, BaseResultData>() {
                    override fun onError(request: IRequest, code: Int, msg: String?) {
                        super.onError(request, code, msg)
                        Utils.runOnUiThread(
                            DanmuLikeErrorTask(
                                this@DanmakuPopHelper,
                                liked,
                                danmaku,
                                detailInfo,
                                buttonPos
                            )
                        )
                    }

                    override fun onSuccess(request: IRequest, data: BaseResultData) {
                        super.onSuccess(request, data)
                        Utils.runOnUiThread(
                            DanmuLikeSuccessTask(
                                this@DanmakuPopHelper,
                                liked,
                                danmaku,
                                detailInfo
                            )
                        )
                    }
                })
        }
    }

    /**
     * Changes the count in place by one and pushes the new state to the danmaku's observable. For
     * example, likeNum 5 with liked true becomes 6 with state true, and unliking from 6 gives 5
     * with state false.
     */
    internal fun updateDanmakuView(
        liked: Boolean,
        danmaku: DanmakuData,
        fromClick: Boolean,
        buttonPos: String?
    ) {
        if (liked) {
            danmaku.likeNum++
            danmaku.observable().updateLikeState(true)
        } else {
            danmaku.likeNum--
            danmaku.observable().updateLikeState(false)
        }
        // Only refresh the popup when the like came from the popup itself
        if (buttonPos == null){
            mBarrageClickPopHelper.updateLikeViewWithoutAnim()
            // Passes !fromClick on to resetTimerBarragePopClose.
            resetTimerBarragePopClose(!fromClick, danmaku)
        }
    }

    /**
     * Does no login check of its own; onDeleteClick checks login before it calls this.
     */
    fun deleteDanmaku(danmaku: DanmakuData, detailInfo: DetailInfo, toast: String? = null) {
        // When offline, only a toast is shown, using the application context, and no request or
        // log is made.
        if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
            AppToastUtil.showToast(
                ServiceProvider.getContext(), mActivity?.getString(
                    R.string.network_unavailable
                )
            )
            return
        }
        val bulletId = danmaku.bulletId
        // The click is logged before the request whatever the outcome.
        logDeleteDanmakuClick(danmaku, detailInfo)
        DanmakuApiService.getInstance().deleteDanmakuRequest(danmaku.bulletId, detailInfo,
            object :
                RequestListenerAdapter<IRequest, BaseResultData>() {
                // A failed delete result is logged here, before the error task is posted.
                override fun onError(request: IRequest, code: Int, msg: String?) {
                    super.onError(request, code, msg)
                    logDeleteDanmakuResult(false, danmaku, detailInfo)
                    Utils.runOnUiThread(DanmuDeleteErrorTask())
                }

                override fun onSuccess(request: IRequest, data: BaseResultData) {
                    super.onSuccess(request, data)
                    // The success task gets this helper, the danmaku and the detail info.
                    Utils.runOnUiThread(DanmuDeleteSuccessTask(this@DanmakuPopHelper, danmaku, detailInfo))
                }
            })
    }

    /*内部 类*/

    inner class MyBarrageOperationCallback(val detailInfo: DetailInfo) :
        BarrageClickPopHelper.BarrageOperationCallback {
        /**
         * No buttonPos is passed, so updateDanmakuView treats this as a like from the popup and
         * refreshes its like view.
         */
        override fun onLikeClick(barrage: DanmakuData, liked: Boolean) {
            clickDanmuLike(barrage, liked, detailInfo)
        }

        /**
         * Same login gate as clickDanmuLike; once logged in, the bubble is closed before the
         * delete request goes out.
         */
        override fun onDeleteClick(barrage: DanmakuData) {
            if (!LoginManager.getInstance().isLogin) {
                LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
                ComponentsManager.get(LoginComponent::class.java).goLoginPage(mActivity)
                LoginManager.getInstance().registerLoginListener(mOnLoginListener)
                return
            }
            mBarrageClickPopHelper.dismissBubble()
            deleteDanmaku(barrage, detailInfo)
        }

        /**
         * Gated on login; the bubble is closed, the click logged, and then the report dialog
         * opens.
         */
        override fun onReportClick(barrage: DanmakuData) {
            if (!LoginManager.getInstance().isLogin) {
                LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
                ComponentsManager.get(LoginComponent::class.java).goLoginPage(mActivity)
                LoginManager.getInstance().registerLoginListener(mOnLoginListener)
                return
            }
            mBarrageClickPopHelper.dismissBubble()
            logReportDanmakuClick(barrage, detailInfo)
            openFeedbackPanel(barrage, detailInfo)
        }

        /**
         * Copying needs no login; the bubble is closed and the click logged before the clipboard
         * is touched.
         */
        override fun onCopyClick(barrage: DanmakuData) {
            mBarrageClickPopHelper.dismissBubble()
            logCopyDanmakuClick(barrage, detailInfo)
            // Any Throwable from the clipboard or toast is swallowed, so a failure here shows
            // nothing to the user.
            try {
                // The safe cast gives null when the context or service is missing, and the clip
                // step is then skipped.
                val clip = ServiceProvider.getContext()
                    ?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                if (clip != null) {
                    // Puts the danmaku text on the clipboard as plain text with an empty label.
                    val labelContent = ClipData.newPlainText("", barrage.content)
                    clip.setPrimaryClip(labelContent)
                }
                AppToastUtil.showToast(
                    ServiceProvider.getContext(), mActivity?.getString(
                        R.string.copy_to_clipboard_successfully
                    )
                )
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * onShow does nothing. onDismiss clears isPopShowing and, if mDanmakuHelper is set, asks it to
     * resume the clicked danmaku.
     */
    inner class MyOnVisibilityListener(val danmaku: DanmakuData) :
        PopupInterface.OnVisibilityListener {
        override fun onShow(popup: Popup) {
        }

        override fun onDismiss(popup: Popup, event: Int) {
            isPopShowing = false
            mDanmakuHelper?.resumeClickedDanmaku()
        }
    }

    /**
     * Logs the like-button click with the danmaku's text and id, and with button type LIKE or
     * DISLIKE depending on liked.
     */
    private fun logLikeOrUnLikeDanmakuClick(
        liked: Boolean,
        danmaku: DanmakuData,
        detailInfo: DetailInfo
    ) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_LIKE_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(detailInfo)
                        .setEnterAction(detailInfo.enterAction).setShowIndex(detailInfo.showIndex)
                        .setDanmakuContent(danmaku.content).setDanmakuContentId(danmaku.bulletId)
                        .setButtonType(if (liked) "LIKE" else "DISLIKE").build()
                )
        )
    }

    /**
     * Same click log as the like log but with the delete element name and no button type.
     */
    private fun logDeleteDanmakuClick(danmaku: DanmakuData, detailInfo: DetailInfo) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_DELETE_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(detailInfo)
                        .setEnterAction(detailInfo.enterAction).setShowIndex(detailInfo.showIndex)
                        .setDanmakuContent(danmaku.content)
                        .setDanmakuContentId(danmaku.bulletId).build()
                )
        )
    }

    /**
     * Same click log as the delete log, with the report element name.
     */
    private fun logReportDanmakuClick(danmaku: DanmakuData, detailInfo: DetailInfo) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_REPORT_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(detailInfo)
                        .setEnterAction(detailInfo.enterAction).setShowIndex(detailInfo.showIndex)
                        .setDanmakuContent(danmaku.content)
                        .setDanmakuContentId(danmaku.bulletId).build()
                )
        )
    }

    /**
     * Same click log as the delete log, with the copy element name.
     */
    private fun logCopyDanmakuClick(danmaku: DanmakuData, detailInfo: DetailInfo) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COPY_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(detailInfo)
                        .setEnterAction(detailInfo.enterAction).setShowIndex(detailInfo.showIndex)
                        .setDanmakuContent(danmaku.content)
                        .setDanmakuContentId(danmaku.bulletId).build()
                )
        )
    }

    /**
     * Builds a task event whose element package carries TUBE_LIKE_DAMAKU_RESULT and a LIKE or
     * DISLIKE result. success picks 7 and failure picks 8 as the builder's first argument.
     */
    internal fun logLikeOrUnLikeDanmakuResult(
        success: Boolean,
        liked: Boolean,
        danmaku: DanmakuData,
        detailInfo: DetailInfo
    ) {
        // Any Throwable while building or sending the log is reported rather than thrown, so
        // logging cannot break the like flow.
        try {
            val id = ClientEvent.ElementPackage()
            id.action2 = "TUBE_LIKE_DAMAKU_RESULT"
            id.params = ConanLogExpParam.obtain().setCtAdTemplate(detailInfo)
                .setDanmakuContent(danmaku.content).setDanmakuContentId(danmaku.bulletId)
                .setEnterAction(detailInfo.enterAction).setShowIndex(detailInfo.showIndex)
                .setButtonResult(if (liked) "LIKE" else "DISLIKE").build()
            val taskLogEvent = LogEventBuilder.TaskEventBuilder.newBuilder(
                if (success) 7 else 8,
                "TUBE_LIKE_DAMAKU_RESULT"
            ).setUrlPackage(SlideLogHelper.getUrlPackage(detailInfo))
                .setElementPackage(id)
            ConanLogReporter.logTaskEvent(detailInfo, taskLogEvent)
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Same as the like result log but without a button result, and with TUBE_DELETE_DAMAKU_RESULT
     * as the action.
     */
    internal fun logDeleteDanmakuResult(
        success: Boolean,
        danmaku: DanmakuData,
        detailInfo: DetailInfo
    ) {
        try {
            val id = ClientEvent.ElementPackage()
            id.action2 = "TUBE_DELETE_DAMAKU_RESULT"
            id.params = ConanLogExpParam.obtain().setCtAdTemplate(detailInfo)
                .setDanmakuContent(danmaku.content).setDanmakuContentId(danmaku.bulletId)
                .setEnterAction(detailInfo.enterAction).setShowIndex(detailInfo.showIndex).build()
            val taskLogEvent = LogEventBuilder.TaskEventBuilder.newBuilder(
                if (success) 7 else 8,
                "TUBE_DELETE_DAMAKU_RESULT"
            ).setUrlPackage(SlideLogHelper.getUrlPackage(detailInfo))
                .setElementPackage(id)
            ConanLogReporter.logTaskEvent(detailInfo, taskLogEvent)
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * hideFeedbackPanel and hideMoreOperationPanel have empty bodies. The useful steps are
     * clearing mAutoDisposables and unregistering the shared login listener, so that no login
     * event reaches this helper after destroy.
     */
    override fun destroy() {
        hideFeedbackPanel()
        hideMoreOperationPanel()
        mAutoDisposables.clear()
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
    }
}
