/*
 * Handles taps on a single danmaku. showClickPopup opens an action bubble through
 * DanmakuBubbleHelper and gives it two listeners: a DanmakuMenuListener that routes each menu
 * button, and a PopupDismissListener that clears popupShowing and resumes the clicked danmaku when
 * the bubble closes. Menu taps lead to copying the text, a delete request, opening DanmakuWidget,
 * or a like/unlike request. Like and unlike change the Barrage locally before the network call and
 * undo that change on the main thread if the call fails; delete makes no local change and only
 * reports its outcome. Every action except copying requires login; when logged out, the action is
 * dropped and the login page is opened instead.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.view.View
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.framework.popup.common.j_2
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.DetailResourceIds
import com.kwai.theater.component.slide.detail.danmaku.data.likeInfo
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage
import com.kwai.theater.component.slide.detail.danmaku.request.DanmakuApiService
import com.kwai.theater.component.slide.detail.danmaku.widget.DanmakuWidget
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.response.model.BaseResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest
import com.kwai.theater.utility.NetworkUtils
import com.kwai.theater.utility.ThreadUtils
import com.velbeno.gifshow.log.model.LogEventBuilder
import io.reactivex.disposables.CompositeDisposable

/**
 * The bubble helper is shared by every path here: it shows the bubble, rebinds it after a like
 * change, and dismisses it before an action runs.
 */
class DanmakuClickHelper(private val mBarrageClickPopHelper: DanmakuBubbleHelper) : DanmakuContextHolder() {
    /**
     * Set to true by showClickPopup. It is cleared by dismissPopup and by
     * PopupDismissListener.onDismiss.
     */
    var popupShowing = false
    private val disposables = CompositeDisposable()

    /**
     * All callbacks are empty, so a tap made while logged out is not replayed after the user logs
     * in.
     */
    private val loginListener = object : LoginManager.LoginStateListener {
        override fun onLoginFailure(error: String) {}

        override fun onLoginSuccess() {
        }

        override fun onLogout() {}
    }

    /**
     * Passes the current activity straight through, and that activity may be null. Reached from
     * DanmakuMenuListener.onCopyClick.
     */
    fun showDanmakuPopup(danmaku: Barrage, detailInfo: DetailInfo) {
        DanmakuWidget.show(activity, danmaku, detailInfo)
    }

    fun showClickPopup(
        detailInfo: DetailInfo,
        danmaku: Barrage,
        danmakuView: View,
        rect: Rect,
    ) {
        popupShowing = true
        // With no activity there is nothing to anchor the bubble to, so no bubble is shown.
        val context = activity ?: return
        // A new DanmakuMenuListener is built on every call and bound to this detailInfo, so menu
        // actions always log and request against the item whose danmaku was tapped.
        mBarrageClickPopHelper.showDanmakuBubble(
            detailInfo = detailInfo,
            target = danmaku,
            v = danmakuView,
            touchPos = rect,
            context = context,
            clickListener = DanmakuMenuListener(detailInfo),
            dismissListener = PopupDismissListener(danmaku)
        )
    }

    /**
     * Applies or undoes a like on the local Barrage. It moves liveTimeMills by one and sets the
     * liked flag. Example: a like takes liveTimeMills from 5 to 6 and marks it liked; if the
     * request then fails, the call with like=false takes it back to 5 and unmarks it.
     */
    private fun updateLikeCount(
        like: Boolean,
        barrage: Barrage,
        shouldRollbackUi: Boolean,
        isRetry: String?
    ) {
        if (like) {
            barrage.liveTimeMills = barrage.liveTimeMills + 1
            barrage.likeInfo().setLiked(true)
        } else {
            barrage.liveTimeMills = barrage.liveTimeMills - 1
            barrage.likeInfo().setLiked(false)
        }
        // A non-null isRetry still changes the Barrage's data but skips refreshing the bubble.
        // Callers here never pass a value, and the error path forwards the same value it received.
        if (isRetry == null) {
            mBarrageClickPopHelper.bindDanmaku()
            // onLikeChanged receives false on the optimistic update (shouldRollbackUi=true) and
            // true on the rollback (shouldRollbackUi=false).
            onLikeChanged(!shouldRollbackUi, barrage)
        }
    }

    /**
     * The order of steps is: login gate, network gate, click log, optimistic local update, then
     * the like or unlike request. Each request callback hops to the main thread to log the result
     * and, on failure, to undo the update.
     */
    fun sendLikeRequest(
        danmaku: Barrage,
        like: Boolean,
        detailInfo: DetailInfo,
        isRetry: String? = null
    ) {
        val isLogin = LoginManager.getInstance().isLoggedIn
        // When logged out, nothing is logged or changed, and the bubble stays open.
        if (!isLogin) {
            // The listener is removed before it is added, so repeated taps while logged out leave
            // it registered only once.
            LoginManager.getInstance().removeLoginListener(loginListener)
            ComponentManager.getComponent(LoginComponent::class.java).openLoginPage(activity)
            LoginManager.getInstance().addLoginListener(loginListener)
            return
        }
        val isNetAvailable = NetworkUtils.isNetworkAvailable(ServiceProvider.getContext())
        // When offline, the bubble is closed here, before any local change, so there is nothing to
        // roll back.
        if (!isNetAvailable) {
            dismissPopup()
            ToastUtils.show(activity, activity?.getString(DetailResourceIds.networkError))
            return
        }
        logLikeClick(like, danmaku, detailInfo)
        // The like is applied before the server answers, so the UI reflects the tap at once. The
        // error callbacks below are what keep it consistent with the server.
        updateLikeCount(like, danmaku, true, isRetry)
        if (like) {
            DanmakuApiService.getInstance()
                .likeDanmaku(danmaku.danmakuId, detailInfo, object : NetworkCallback<NetworkRequest, BaseResultData>() {
                    override fun onSuccess(request: NetworkRequest, response: BaseResultData) {
                        super.onSuccess(request, response)
                        // The result is logged on the main thread, as is the rollback in onError,
                        // which rebinds the bubble.
                        ThreadUtils.runOnMainThread(object : TaskRunnable() {
                            override fun doTask() {
                                logLikeResult(true, like, danmaku, detailInfo)
                            }
                        })
                    }

                    // Undoes the optimistic change by calling updateLikeCount with the opposite
                    // flag. shouldRollbackUi=false makes onLikeChanged receive true.
                    override fun onError(request: NetworkRequest, errorCode: Int, msg: String?) {
                        super.onError(request, errorCode, msg)
                        ThreadUtils.runOnMainThread(object : TaskRunnable() {
                            override fun doTask() {
                                logLikeResult(false, like, danmaku, detailInfo)
                                // 修复当前点赞列表中数据
                                updateLikeCount(!like, danmaku, false, isRetry)
                            }
                        })
                    }
                })
        } else {
            // This unlike branch mirrors the like branch; only the API call differs, and the
            // rollback re-applies the like.
            DanmakuApiService.getInstance()
                .unlikeDanmaku(danmaku.danmakuId, detailInfo, object : NetworkCallback<NetworkRequest, BaseResultData>() {
                    override fun onSuccess(request: NetworkRequest, response: BaseResultData) {
                        super.onSuccess(request, response)
                        ThreadUtils.runOnMainThread(object : TaskRunnable() {
                            override fun doTask() {
                                logLikeResult(true, like, danmaku, detailInfo)
                            }
                        })
                    }

                    override fun onError(request: NetworkRequest, errorCode: Int, msg: String?) {
                        super.onError(request, errorCode, msg)
                        ThreadUtils.runOnMainThread(object : TaskRunnable() {
                            override fun doTask() {
                                logLikeResult(false, like, danmaku, detailInfo)
                                // 修复当前点赞列表中数据
                                updateLikeCount(!like, danmaku, false, isRetry)
                            }
                        })
                    }
                })
        }
    }

    /**
     * Deletes the danmaku on the server and reports the outcome with a toast. No login check is
     * made here; onReportClick performs it before calling.
     */
    fun sendDeleteRequest(danmaku: Barrage, detailInfo: DetailInfo, isRetry: String? = null) {
        val isNetAvailable = NetworkUtils.isNetworkAvailable(ServiceProvider.getContext())
        // Unlike the like path, this does not dismiss the bubble. onReportClick has already
        // dismissed it before calling.
        if (!isNetAvailable) {
            ToastUtils.show(ServiceProvider.getContext(), activity?.getString(DetailResourceIds.networkError))
            return
        }
        val id = danmaku.danmakuId
        logDeleteClick(danmaku, detailInfo)
        // No local state changes before the request, so a failure needs no rollback, only a toast.
        DanmakuApiService
            .getInstance()
            .deleteDanmaku(danmaku.danmakuId, detailInfo, object : NetworkCallback<NetworkRequest, BaseResultData>() {
                override fun onSuccess(request: NetworkRequest, response: BaseResultData) {
                    super.onSuccess(request, response)
                    ThreadUtils.runOnMainThread(object : TaskRunnable() {
                        override fun doTask() {
                            logDeleteResult(true, danmaku, detailInfo)
                            ToastUtils.show(ServiceProvider.getContext(), "已删除")
                            // Hands the deleted danmaku's id, as a string, to the engine's setting
                            // controller. If there is no engine manager or setting controller, the
                            // step is skipped.
                            engineManager?.settingController?.setSourceId(danmaku.danmakuId.toString())
                        }
                    })
                }

                override fun onError(request: NetworkRequest, errorCode: Int, msg: String?) {
                    super.onError(request, errorCode, msg)
                    // The failure result is logged on the callback's own thread. Only the toast is
                    // posted to the main thread.
                    logDeleteResult(false, danmaku, detailInfo)
                    ThreadUtils.runOnMainThread(object : TaskRunnable() {
                        override fun doTask() {
                            ToastUtils.show(ServiceProvider.getContext(), "删除失败")
                        }
                    })
                }
            })
    }

    /**
     * Its only caller is the offline branch of sendLikeRequest.
     */
    private fun dismissPopup() {
        popupShowing = false
        mBarrageClickPopHelper.dismissBubble(true)
    }

    /**
     * Sends a click event with the danmaku content in sortKey, its id in timestamp, enterAction in
     * coverUrl and showIndex in kindId. Every other click logger below uses this same layout; only
     * this one adds the like state.
     */
    private fun logLikeClick(like: Boolean, barrage: Barrage, detailInfo: DetailInfo) {
        ConanReporter.reportClick(
            ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_LIKE_DAMAKU_BUTTON")
                .setElementParams(
                    ConanRequestParams
                        .create()
                        .setDetailInfo(detailInfo)
                        .setCoverUrl(detailInfo.enterAction)
                        .setKindId(detailInfo.showIndex)
                        .setSortKey(barrage.content)
                        .setTimestamp(barrage.danmakuId)
                        .setLikeState(if (like) "LIKE" else "DISLIKE")
                        .toJsonString()
                )
        )
    }

    /**
     * Carries the same parameters as logLikeClick, but sends them as a task event tagged with the
     * result action. The like direction goes into sign instead of likeState.
     */
    private fun logLikeResult(
        success: Boolean,
        like: Boolean,
        barrage: Barrage,
        detailInfo: DetailInfo
    ) {
        // Any exception raised while building or sending the event goes to
        // ServiceProvider.reportError, so a logging failure never interrupts a like callback.
        try {
            val elementPackage = ClientEvent.ElementPackage()
            elementPackage.action2 = "TUBE_LIKE_DAMAKU_RESULT"
            elementPackage.params = ConanRequestParams
                .create()
                .setDetailInfo(detailInfo)
                .setSortKey(barrage.content)
                .setTimestamp(barrage.danmakuId)
                .setCoverUrl(detailInfo.enterAction)
                .setKindId(detailInfo.showIndex)
                .setSign(if (like) "LIKE" else "DISLIKE")
                .toJsonString()
            ConanReporter.report(
                detailInfo,
                // action 7 on success, 8 on failure
                LogEventBuilder.TaskEventBuilder.newBuilder(
                    if (success) 7 else 8,
                    "TUBE_LIKE_DAMAKU_RESULT"
                )
                    .setUrlPackage(SlideLogHelper.getUrlPackage(detailInfo))
                    .setElementPackage(elementPackage)
            )
        } catch (throwable: Throwable) {
            ServiceProvider.reportError(throwable)
        }
    }

    /**
     * Called from DanmakuMenuListener.onCopyClick just before DanmakuWidget opens.
     */
    private fun logReportClick(barrage: Barrage, detailInfo: DetailInfo) {
        ConanReporter.reportClick(
            ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_REPORT_DAMAKU_BUTTON")
                .setElementParams(
                    ConanRequestParams
                        .create()
                        .setDetailInfo(detailInfo)
                        .setCoverUrl(detailInfo.enterAction)
                        .setKindId(detailInfo.showIndex)
                        .setSortKey(barrage.content)
                        .setTimestamp(barrage.danmakuId).toJsonString()
                )
        )
    }

    /**
     * Called from DanmakuMenuListener.onLikeClick, which copies the text to the clipboard.
     */
    private fun logCopyClick(barrage: Barrage, detailInfo: DetailInfo) {
        ConanReporter.reportClick(
            ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COPY_DAMAKU_BUTTON")
                .setElementParams(
                    ConanRequestParams
                        .create()
                        .setDetailInfo(detailInfo)
                        .setCoverUrl(detailInfo.enterAction)
                        .setKindId(detailInfo.showIndex)
                        .setSortKey(barrage.content)
                        .setTimestamp(barrage.danmakuId)
                        .toJsonString()
                )
        )
    }

    /**
     * Logged once the network gate in sendDeleteRequest has passed, before the request is sent.
     */
    private fun logDeleteClick(barrage: Barrage, detailInfo: DetailInfo) {
        ConanReporter.reportClick(
            ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_DELETE_DAMAKU_BUTTON")
                .setElementParams(
                            ConanRequestParams
                                    .create()
                                    .setDetailInfo(detailInfo)
                                    .setCoverUrl(detailInfo.enterAction)
                                    .setKindId(detailInfo.showIndex)
                                    .setSortKey(barrage.content)
                                    .setTimestamp(barrage.danmakuId)
                        .toJsonString()
                )
        )
    }

    /**
     * Matches logLikeResult without a like direction. Failure calls come from the network callback
     * thread, not the main thread.
     */
    private fun logDeleteResult(success: Boolean, barrage: Barrage, detailInfo: DetailInfo) {
        try {
            val elementPackage = ClientEvent.ElementPackage()
            elementPackage.action2 = "TUBE_DELETE_DAMAKU_RESULT"
            elementPackage.params = ConanRequestParams
                .create()
                .setDetailInfo(detailInfo)
                .setSortKey(barrage.content)
                .setTimestamp(barrage.danmakuId)
                .setCoverUrl(detailInfo.enterAction)
                .setKindId(detailInfo.showIndex)
                .toJsonString()
            ConanReporter.report(
                detailInfo,
                // action 7 on success, 8 on failure
                LogEventBuilder.TaskEventBuilder.newBuilder(
                    if (success) 7 else 8,
                    "TUBE_DELETE_DAMAKU_RESULT"
                )
                    .setUrlPackage(SlideLogHelper.getUrlPackage(detailInfo))
                    .setElementPackage(elementPackage)
            )
        } catch (throwable: Throwable) {
            ServiceProvider.reportError(throwable)
        }
    }

    /**
     * The body is empty, so the calls from updateLikeCount currently have no effect beyond the
     * bubble rebind.
     */
    private fun onLikeChanged(like: Boolean, barrage: Barrage) {}

    /**
     * Attached to every bubble that showClickPopup opens.
     */
    inner class PopupDismissListener(private val danmaku: Barrage) : PopupInterface.h_2 {
        override fun onShow(popup: j_2) {}
        /**
         * Releases the danmaku that was held when it was clicked, if an engine is present, and
         * marks the popup as gone.
         */
        override fun onDismiss(popup: j_2, type: Int) {
            popupShowing = false
            danmakuEngine?.resumeClickedDanmaku()
        }
    }

    /**
     * Maps the bubble's buttons to actions. onLikeClick copies the text, onReportClick deletes the
     * danmaku, onCopyClick opens DanmakuWidget, and onLikeStateChanged sends the like request.
     */
    inner class DanmakuMenuListener(private val detailInfo: DetailInfo) :
        DanmakuBubbleHelper.BarrageOperationCallback {
        /**
         * This is the only action with no login gate. It closes the bubble, logs a copy click and
         * puts the content on the clipboard.
         */
        override fun onLikeClick(barrage: Barrage) {
            mBarrageClickPopHelper.dismissBubble()
            logCopyClick(barrage, detailInfo)
            // If the context or clipboard is unavailable, or setting the clip throws, the copy is
            // skipped and no toast appears.
            try {
                val clipboard =
                    ServiceProvider.getContext()?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // The clip label is an empty string, and only the text content is copied.
                clipboard?.setPrimaryClip(ClipData.newPlainText("", barrage.content))
                ToastUtils.show(
                    ServiceProvider.getContext(),
                    activity?.getString(DetailResourceIds.copySuccess)
                )
            } catch (_: Throwable) {
            }
        }

        /**
         * After the login gate, closes the bubble and sends a delete request without a retry
         * marker.
         */
        override fun onReportClick(barrage: Barrage) {
            val isLogin = LoginManager.getInstance().isLoggedIn
            if (!isLogin) {
                LoginManager.getInstance().removeLoginListener(loginListener)
                ComponentManager.getComponent(LoginComponent::class.java).openLoginPage(activity)
                LoginManager.getInstance().addLoginListener(loginListener)
                return
            }
            mBarrageClickPopHelper.dismissBubble()
            sendDeleteRequest(barrage, detailInfo)
        }

        /**
         * After the login gate, closes the bubble, logs a report click and opens DanmakuWidget for
         * this danmaku.
         */
        override fun onCopyClick(barrage: Barrage) {
            val isLogin = LoginManager.getInstance().isLoggedIn
            if (!isLogin) {
                LoginManager.getInstance().removeLoginListener(loginListener)
                ComponentManager.getComponent(LoginComponent::class.java).openLoginPage(activity)
                LoginManager.getInstance().addLoginListener(loginListener)
                return
            }
            mBarrageClickPopHelper.dismissBubble()
            logReportClick(barrage, detailInfo)
            showDanmakuPopup(barrage, detailInfo)
        }

        /**
         * Leaves isRetry at its default of null, so a failed request also refreshes the bubble
         * when it rolls back.
         */
        override fun onLikeStateChanged(barrage: Barrage, like: Boolean) {
            sendLikeRequest(barrage, like, detailInfo)
        }
    }
}
