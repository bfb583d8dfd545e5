/*
 * Runs the actions offered by the pop shown when a danmaku is tapped: like or unlike, delete, copy
 * and report. showLikeReportPop hands BarrageClickPopHelper a MyBarrageOperationCallback, which
 * routes each tap to a method here. Those methods check login and the network, log the click, call
 * DanmakuApiService, and log the request result on the UI thread. isPopShowing is shared state: it
 * is set when the pop is shown and cleared by dismissLikeReportPop or by
 * MyOnVisibilityListener.onDismiss. destroy clears the disposables and removes the login listener
 * that the login checks register.
 */
package com.kwai.theater.component.danmaku.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.view.View
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.component.api.CtTubeComponents
import com.kwai.theater.component.danmaku.data.observable
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.danmaku.request.DanmakuApiService
import com.kwai.theater.component.slide.detail.danmaku.widget.DanmakuReportDialog
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.IRequest
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.NetUtil
import com.kwai.theater.utility.Utils
import com.velbeno.gifshow.log.model.LogEventBuilder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DanmakuPopHelper(private val mBarrageClickPopHelper: BarrageClickPopHelper) :
    DanmakuBaseHelper() {
    /**
     * True from the moment showLikeReportPop is called until the pop is dismissed, either through
     * dismissLikeReportPop or the visibility listener's onDismiss.
     */
    var isPopShowing: Boolean = false
    /**
     * Cleared in destroy, so any subscription added here ends with the helper.
     */
    private val mAutoDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * A single instance is registered each time a login prompt is opened and unregistered in
     * destroy; reusing the same object lets the unregister-before-register pattern avoid stacking
     * duplicates.
     */
    private val mOnLoginListener: LoginManager.OnLoginListener = DanmakuPopHelperMOnLoginListenerClosure()
    private var mTimerDispose: Disposable? = null

    /**
     * Applies a like or unlike optimistically, then confirms it with the server. buttonPos is
     * passed on as the source of updateDanmakuView; when it is null, the open pop's like view is
     * also refreshed.
     */
    fun clickDanmuLike(
        danmaku: DanmakuData,
        liked: Boolean,
        ctAdTemplate: CtAdTemplate,
        buttonPos: String? = null
    ) {
        // A logged-out user gets the login screen instead, and the like is not applied. The
        // listener is unregistered first so that repeated taps never leave it registered twice.
        if (!LoginManager.getInstance().isLogin) {
            LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
            val wantLogin =
                ComponentsManager.get(CtTubeComponents::class.java)
            wantLogin?.gotoLogin(mActivity)
            LoginManager.getInstance().registerLoginListener(mOnLoginListener)
            return
        }
        // With no connection the pop is closed and a toast is shown. No count change or request
        // happens.
        if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
            dismissLikeReportPop()
            AppToastUtil.showToast(
                mActivity, mActivity?.getString(
                    R.string.network_unavailable
                )
            )
            return
        }
        // The click is logged before the optimistic update, so the event is recorded even if the
        // request later fails.
        logLikeOrUnLikeDanmakuClick(liked, danmaku, ctAdTemplate)
        // Update the view right away; a failed request rolls the change back
        updateDanmakuView(liked, danmaku, true, buttonPos)
        // The server callbacks can arrive off the main thread, so both the result logging and any
        // view rollback are posted to the UI thread.
        if (liked) {
            DanmakuApiService.getInstance()
                .likeDanmakuRequest(
                    danmaku.bulletId,
                    ctAdTemplate,
                    object : RequestListenerAdapter<IRequest, BaseResultData>() {
                        override fun onError(request: IRequest, code: Int, msg: String?) {
                            super.onError(request, code, msg)
                            Utils.runOnUiThread(object : SafeRunnable() {
                                override fun doTask() {
                                    logLikeOrUnLikeDanmakuResult(false, liked, danmaku, ctAdTemplate)
                                    // Undoes the optimistic change without animation. Example:
                                    // likeNum 10, like tapped, shown as 11; the request fails, so
                                    // updateDanmakuView(false) takes it back to 10 and the like
                                    // state to false.
                                    updateDanmakuView(!liked, danmaku, false, buttonPos)
                                }
                            })
                        }

                        override fun onSuccess(request: IRequest, response: BaseResultData) {
                            super.onSuccess(request, response)
                            Utils.runOnUiThread(object : SafeRunnable() {
                                override fun doTask() {
                                    // On success the view already matches the server, so only the
                                    // result is logged.
                                    logLikeOrUnLikeDanmakuResult(true, liked, danmaku, ctAdTemplate)
                                }
                            })
                        }
                    })
        } else {
            DanmakuApiService.getInstance()
                .unlikeDanmakuRequest(
                    danmaku.bulletId,
                    ctAdTemplate,
                    object : RequestListenerAdapter<IRequest, BaseResultData>() {
                        override fun onError(request: IRequest, code: Int, msg: String?) {
                            super.onError(request, code, msg)
                            Utils.runOnUiThread(object : SafeRunnable() {
                                override fun doTask() {
                                    logLikeOrUnLikeDanmakuResult(
                                        false,
                                        liked,
                                        danmaku,
                                        ctAdTemplate
                                    )
                                    // Same rollback as the like branch but reversed. Example:
                                    // likeNum 5, unlike shows 4, and on error it goes back to 5
                                    // with the like state true.
                                    updateDanmakuView(!liked, danmaku, false, buttonPos)
                                }
                            })
                        }

                        override fun onSuccess(request: IRequest, response: BaseResultData) {
                            super.onSuccess(request, response)
                            // The success handling for an unlike is posted to the UI thread with
                            // the helper, the flag, the danmaku and the template.
                            Utils.runOnUiThread(
                                DanmakuPopHelperClickDanmuLikeOnSuccessClosure2x1(
                                    this@DanmakuPopHelper,
                                    liked,
                                    danmaku,
                                    ctAdTemplate
                                )
                            )
                        }
                    })
        }
    }

    /**
     * Sends a delete request for the danmaku's bulletId. It is not optimistic: nothing is changed
     * locally before the server answers, and the outcome is handled in the posted closures. The
     * source parameter is not read.
     */
    fun deleteDanmaku(danmaku: DanmakuData, ctAdTemplate: CtAdTemplate, source: String? = null) {
        // The toast uses the application context, while the message string comes from mActivity
        // and is null when there is no activity.
        if (!NetUtil.isNetworkConnected(ServiceProvider.getContext())) {
            AppToastUtil.showToast(
                ServiceProvider.getContext(),
                mActivity?.getString(R.string.network_unavailable)
            )
            return
        }
        val danmuId = danmaku.bulletId
        logDeleteDanmakuClick(danmaku, ctAdTemplate)
        DanmakuApiService.getInstance()
            .deleteDanmakuRequest(
                danmaku.bulletId,
                ctAdTemplate,
                object : RequestListenerAdapter<IRequest, BaseResultData>() {
                    override fun onError(request: IRequest, code: Int, msg: String?) {
                        super.onError(request, code, msg)
                        // The failure result is logged directly on the callback's thread, before
                        // the UI-thread work is posted.
                        logDeleteDanmakuResult(false, danmaku, ctAdTemplate)
                        Utils.runOnUiThread(DanmakuPopHelperDeleteDanmakuOnErrorClosure1x1())
                    }

                    override fun onSuccess(request: IRequest, response: BaseResultData) {
                        super.onSuccess(request, response)
                        Utils.runOnUiThread(
                            DanmakuPopHelperDeleteDanmakuOnSuccessClosure1x1(
                                this@DanmakuPopHelper,
                                danmaku,
                                ctAdTemplate
                            )
                        )
                    }
                })
    }

    /**
     * Should be called once the helper is no longer used, because the login listener stays
     * registered with the LoginManager singleton until then.
     */
    override fun destroy() {
        hideFeedbackPanel()
        hideMoreOperationPanel()
        mAutoDisposables.clear()
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
    }

    /**
     * Clears the flag before asking the pop helper to dismiss, passing true to dismissBubble.
     */
    fun dismissLikeReportPop() {
        isPopShowing = false
        mBarrageClickPopHelper.dismissBubble(true)
    }

    fun hideFeedbackPanel() {
    }

    fun hideMoreOperationPanel() {
    }

    /**
     * Opens a new DanmakuReportDialog for the danmaku each time it is called. It is reached from
     * onReportClick only after the login check passes.
     */
    fun openFeedbackPanel(danmaku: DanmakuData, ctAdTemplate: CtAdTemplate) {
        val danmakuReportPanel =
            DanmakuReportDialog(mActivity, danmaku, ctAdTemplate)
        danmakuReportPanel.show()
    }

    /**
     * The rect and danmakuView are handed straight to BarrageClickPopHelper for placing the pop.
     * This method only supplies the activity and the two listeners.
     */
    fun showLikeReportPop(
        ctAdTemplate: CtAdTemplate,
        danmaku: DanmakuData,
        danmakuView: View,
        rect: Rect
    ) {
        isPopShowing = true
        // Without an activity no pop is requested, so mActivity!! below cannot throw.
        if (mActivity == null) {
            return
        }
        mBarrageClickPopHelper.showLikeReportPop(
            ctAdTemplate, danmaku, danmakuView, rect, mActivity!!,
            MyOnVisibilityListener(danmaku),
            MyBarrageOperationCallback(ctAdTemplate)
        )
    }

    /**
     * All four click-log methods build the same parameter set: page name, enter action, show
     * index, danmaku content and bulletId. They differ only in the element name, and the like log
     * also adds a button type.
     */
    private fun logCopyDanmakuClick(danmaku: DanmakuData, ctAdTemplate: CtAdTemplate) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(ctAdTemplate)
                .setPageName(SlideLogHelper.getPageName(ctAdTemplate))
                .setElementName("TUBE_COPY_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(ctAdTemplate)
                        .setEnterAction(ctAdTemplate.enterAction)
                        .setShowIndex(ctAdTemplate.showIndex)
                        .setDanmakuContent(danmaku.content)
                        .setDanmakuContentId(danmaku.bulletId).build()
                )
        )
    }

    private fun logDeleteDanmakuClick(danmaku: DanmakuData, ctAdTemplate: CtAdTemplate) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(ctAdTemplate)
                .setPageName(SlideLogHelper.getPageName(ctAdTemplate))
                .setElementName("TUBE_DELETE_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(ctAdTemplate)
                        .setEnterAction(ctAdTemplate.enterAction)
                        .setShowIndex(ctAdTemplate.showIndex)
                        .setDanmakuContent(danmaku.content)
                        .setDanmakuContentId(danmaku.bulletId).build()
                )
        )
    }

    /**
     * Logs a task event whose status is 7 when isSuccess is true and 8 otherwise. It carries the
     * same danmaku parameters as the click log.
     */
    internal fun logDeleteDanmakuResult(
        isSuccess: Boolean,
        danmaku: DanmakuData,
        ctAdTemplate: CtAdTemplate
    ) {
        // Any exception from building or sending the log is reported and swallowed, so a logging
        // failure cannot break the request callback that called this method.
        try {
            val element = ClientEvent.ElementPackage()
            element.action2 = "TUBE_DELETE_DAMAKU_RESULT"
            element.params =
                ConanLogExpParam.obtain().setCtAdTemplate(ctAdTemplate)
                    .setDanmakuContent(danmaku.content).setDanmakuContentId(danmaku.bulletId)
                    .setEnterAction(ctAdTemplate.enterAction)
                    .setShowIndex(ctAdTemplate.showIndex).build()
            ConanLogReporter.logTaskEvent(
                ctAdTemplate,
                LogEventBuilder.TaskEventBuilder.newBuilder(
                    if (isSuccess) 7 else 8, "TUBE_DELETE_DAMAKU_RESULT"
                )
                    .setUrlPackage(SlideLogHelper.getUrlPackage(ctAdTemplate))
                    .setElementPackage(element)
            )
        } catch (throwable: Throwable) {
            ServiceProvider.reportSdkCaughtException(throwable)
        }
    }

    private fun logLikeOrUnLikeDanmakuClick(
        isLike: Boolean,
        danmaku: DanmakuData,
        ctAdTemplate: CtAdTemplate
    ) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(ctAdTemplate)
                .setPageName(SlideLogHelper.getPageName(ctAdTemplate))
                .setElementName("TUBE_LIKE_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(ctAdTemplate)
                        .setEnterAction(ctAdTemplate.enterAction)
                        .setShowIndex(ctAdTemplate.showIndex)
                        .setDanmakuContent(danmaku.content)
                        .setDanmakuContentId(danmaku.bulletId)
                        .setButtonType(if (isLike) "LIKE" else "DISLIKE").build()
                )
        )
    }

    /**
     * Like logDeleteDanmakuResult, but it also records whether the action was a like or an unlike.
     * It is called with the original liked value even on failure, so the event names the attempted
     * action.
     */
    internal fun logLikeOrUnLikeDanmakuResult(
        isSuccess: Boolean,
        isLike: Boolean,
        danmaku: DanmakuData,
        ctAdTemplate: CtAdTemplate
    ) {
        try {
            val element = ClientEvent.ElementPackage()
            element.action2 = "TUBE_LIKE_DAMAKU_RESULT"
            element.params =
                ConanLogExpParam.obtain().setCtAdTemplate(ctAdTemplate)
                    .setDanmakuContent(danmaku.content).setDanmakuContentId(danmaku.bulletId)
                    .setEnterAction(ctAdTemplate.enterAction)
                    .setShowIndex(ctAdTemplate.showIndex)
                    .setButtonResult(if (isLike) "LIKE" else "DISLIKE").build()
            ConanLogReporter.logTaskEvent(
                ctAdTemplate,
                LogEventBuilder.TaskEventBuilder.newBuilder(
                    if (isSuccess) 7 else 8, "TUBE_LIKE_DAMAKU_RESULT"
                )
                    .setUrlPackage(SlideLogHelper.getUrlPackage(ctAdTemplate))
                    .setElementPackage(element)
            )
        } catch (throwable: Throwable) {
            ServiceProvider.reportSdkCaughtException(throwable)
        }
    }

    private fun logReportDanmakuClick(danmaku: DanmakuData, ctAdTemplate: CtAdTemplate) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(ctAdTemplate)
                .setPageName(SlideLogHelper.getPageName(ctAdTemplate))
                .setElementName("TUBE_REPORT_DAMAKU_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setCtAdTemplate(ctAdTemplate)
                        .setEnterAction(ctAdTemplate.enterAction)
                        .setShowIndex(ctAdTemplate.showIndex)
                        .setDanmakuContent(danmaku.content)
                        .setDanmakuContentId(danmaku.bulletId).build()
                )
        )
    }

    private fun resetTimerBarragePopClose(
        isTimerWorking: Boolean = true,
        danmaku: DanmakuData
    ) {
    }

    /**
     * Changes likeNum by exactly one in the given direction and pushes the new like state through
     * the danmaku's observable. Calls must alternate like and unlike: two likes in a row would add
     * 2.
     */
    internal fun updateDanmakuView(
        isLike: Boolean,
        danmaku: DanmakuData,
        needAnim: Boolean,
        source: String?
    ) {
        if (isLike) {
            danmaku.likeNum += 1
            danmaku.observable().updateLikeState(true)
        } else {
            danmaku.likeNum -= 1
            danmaku.observable().updateLikeState(false)
        }
        // Only callers that pass no source, such as the pop's own like button through onLikeClick,
        // refresh the pop's like view here. The timer reset receives the opposite of needAnim, so
        // the optimistic call passes false and the rollback passes true.
        if (source == null) {
            mBarrageClickPopHelper.updateLikeViewWithoutAnim()
            resetTimerBarragePopClose(!needAnim, danmaku)
        }
    }

    /**
     * Bound to one template per pop. Each handler either closes the bubble and runs its action, or
     * sends the user to log in and leaves the bubble open.
     */
    inner class MyBarrageOperationCallback(
        val ctAdTemplate: CtAdTemplate
    ) : BarrageClickPopHelper.BarrageOperationCallback {
        /**
         * Copies the danmaku content to the clipboard as plain text with an empty label and shows
         * a confirmation toast. Any failure, including a missing clipboard service, is swallowed
         * without feedback.
         */
        override fun onCopyClick(barrage: DanmakuData) {
            mBarrageClickPopHelper.dismissBubble()
            logCopyDanmakuClick(barrage, ctAdTemplate)
            try {
                val cmb = ServiceProvider.getContext()
                    ?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                cmb?.setPrimaryClip(ClipData.newPlainText("", barrage.content))
                AppToastUtil.showToast(
                    ServiceProvider.getContext(),
                    mActivity?.getString(R.string.copy_to_clipboard_successfully)
                )
            } catch (throwable: Throwable) {
                // ignore
            }
        }

        /**
         * Delete and report share the login check used by clickDanmuLike, with the same
         * unregister-then-register order around gotoLogin.
         */
        override fun onDeleteClick(barrage: DanmakuData) {
            if (!LoginManager.getInstance().isLogin) {
                LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
                val wantLogin =
                    ComponentsManager.get(CtTubeComponents::class.java)
                wantLogin?.gotoLogin(mActivity)
                LoginManager.getInstance().registerLoginListener(mOnLoginListener)
            } else {
                mBarrageClickPopHelper.dismissBubble()
                deleteDanmaku(barrage, ctAdTemplate)
            }
        }

        override fun onLikeClick(barrage: DanmakuData, isLike: Boolean) {
            // No buttonPos is passed, so updateDanmakuView also refreshes the open pop. The bubble
            // stays open, unlike copy, delete and report.
            clickDanmuLike(barrage, isLike, ctAdTemplate)
        }

        override fun onReportClick(barrage: DanmakuData) {
            if (!LoginManager.getInstance().isLogin) {
                LoginManager.getInstance().unregisterLoginListener(mOnLoginListener)
                val wantLogin =
                    ComponentsManager.get(CtTubeComponents::class.java)
                wantLogin?.gotoLogin(mActivity)
                LoginManager.getInstance().registerLoginListener(mOnLoginListener)
            } else {
                // The bubble is dismissed before the click is logged and the report dialog is
                // opened.
                mBarrageClickPopHelper.dismissBubble()
                logReportDanmakuClick(barrage, ctAdTemplate)
                openFeedbackPanel(barrage, ctAdTemplate)
            }
        }
    }

    inner class MyOnVisibilityListener(val danmaku: DanmakuData) :
        PopupInterface.OnVisibilityListener {
        override fun onDiscard(popup: Popup) {
            super.onDiscard(popup)
        }

        /**
         * This is the only place in this class where the pop's own dismissal clears isPopShowing.
         * It also asks mDanmakuHelper, when it is set, to resume the clicked danmaku.
         */
        override fun onDismiss(popup: Popup, dismissType: Int) {
            isPopShowing = false
            mDanmakuHelper?.resumeClickedDanmaku()
        }

        override fun onDismissBeforeAnim(popup: Popup, dismissType: Int) {
            super.onDismissBeforeAnim(popup, dismissType)
        }

        override fun onPending(popup: Popup) {
            super.onPending(popup)
        }

        override fun onShow(popup: Popup) {
        }

        override fun onShowAfterAnim(popup: Popup) {
            super.onShowAfterAnim(popup)
        }


    }
}
