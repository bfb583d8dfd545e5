/*
 * Binds a cached feed ad from JsHandlerGetActionTaskData to a welfare page and decides when the
 * page's action task counts as done. When WelfareTaskManager calls the registered callback, the
 * presenter registers the page view for ad interaction, using listeners it creates once and
 * caches. Those listeners record clicks, exposure, download progress and installs. A lifecycle
 * listener notes when the user leaves after a click, and the page visibility listener judges, on
 * return, the action type and the time away before calling handleTaskFinish. The flags adClicked,
 * paused, backgrounded, pauseTime and downloading are shared by all these callbacks and reset on
 * each page return, and onUnbind detaches every listener before clearing the fields.
 */
package com.kwai.theater.component.welfare.page.presenter

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.component.api.task.TaskCallback
import com.kwai.theater.component.api.task.TaskSuccessCallback
import com.kwai.theater.component.base.ad.action.AdActionTypes
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger
import com.kwai.theater.component.base.ad.union.monitor.action.AdActionReporter
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetActionTaskData
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.welfare.WelfareViewIds
import com.kwai.theater.component.welfare.action.WelfareTaskManager
import com.kwai.theater.component.welfare.page.mvp.BaseWelfarePresenter
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleAdapter
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.framework.core.visible.VisibleCallback
import com.kwai.theater.framework.core.visible.VisibleListener

class WelfareAdPresenter : BaseWelfarePresenter() {

    /**
     * Looked up again in onSuccess, so registration uses the view found under
     * WelfareViewIds.adContainer at that moment.
     */
    private var adContainer: FrameLayout? = null
    /**
     * Set once by getOrCreateInteractionListener and reused for later registrations; cleared in
     * onUnbind so the next registration builds a new one.
     */
    private var interactionListener: FeedAdInteractionListener? = null
    private var downloadListener: FeedAdDownloadListener? = null
    /**
     * Assigned only through actionCallback.onFailure; until then every start, show, progress,
     * pause and finish notification is dropped by the safe calls.
     */
    private var taskListener: TaskCallback? = null
    /**
     * Set by any ad click; the lifecycle listener and isDelayElapsed act only while it is true,
     * and both page return and handleTaskFinish clear it.
     */
    private var adClicked = false
    private var paused = false
    /**
     * Set only when the app goes to background after a click; action type "4" requires it on
     * return.
     */
    private var backgrounded = false
    /**
     * elapsedRealtime of leaving after a click, with 0 meaning unset; isDelayElapsed measures the
     * time away from it.
     */
    private var pauseTime = 0L
    /**
     * Raised by download start or progress events and lowered on install; under action type "4" it
     * blocks both pauseTime updates and task completion.
     */
    private var downloading = false

    private var actionCallback: WelfareTaskManager.Callback? =
        object : WelfareTaskManager.Callback {
            override fun onSuccess(successCallback: TaskSuccessCallback) {
                // Refreshes the container so the clickable search below walks the current view
                // tree.
                adContainer = findViewById(WelfareViewIds.adContainer)

                // Only descendants whose content description contains "adClicked" become clickable
                // views; a missing container yields an empty list.
                val clickableList =
                    adContainer?.let { findChildrenByDescription(it, "adClicked") }
                        ?: emptyList()
                // Prefers the fragment's root view when a fragment exists, so registration covers
                // the whole page; otherwise only the container is used, and a view that is not a
                // ViewGroup becomes null below.
                val view = if (pageModel?.fragment == null) adContainer else pageModel?.fragment?.view

                val csjView = (view as? ViewGroup)
                Logger2.log(
                    "action_task",
                    "WATP ${getPageName()} callerContext hashCode: ${pageModel.hashCode()}, hashCode: ${hashCode()} when registerViewForInteraction"
                )

                // 广告类型 4、0 走优量汇注册，5 走穿山甲注册
                if (JsHandlerGetActionTaskData.getCachedAd()?.takeIf { it.adType == 4 || it.adType == 0 }?.let {
                        // Each branch returns true as soon as the ad type matches, even when the
                        // loader object is null and nothing gets registered, so successCallback
                        // fires for any cached ad of type 4, 0 or 5 and never for other types or
                        // when no ad is cached.
                        it.ylhLoadAdClass?.registerViewForInteraction(
                            csjView,
                            activity,
                            listOf(View(context)),
                            clickableList,
                            getOrCreateInteractionListener(),
                            getOrCreateDownloadListener()
                        )
                        return@let true
                    } == true || JsHandlerGetActionTaskData.getCachedAd()?.takeIf { it.adType == 5 }?.let {
                        // Evaluated only when the first branch yields false, so one ad is never
                        // registered through both loaders.
                        it.csjLoadAdClass?.registerViewForInteraction(
                            csjView,
                            listOf(View(context)),
                            clickableList,
                            getOrCreateInteractionListener(),
                            getOrCreateDownloadListener()
                        )
                        return@let true
                    } == true
                ) {
                    successCallback.onSuccess()
                    // Stamps the registering page's hash; onInstalled and onDownloadFinished
                    // finish the task only on the page whose hash matches this stamp.
                    JsHandlerGetActionTaskData.getCachedAd()?.adExt?.put(
                        "current_page_hashcode",
                        pageModel.hashCode().toString()
                    )
                }
            }

            override fun onFailure(callback: TaskCallback) {
                // The TaskCallback received here becomes the target of every later notification
                // from the listeners below.
                taskListener = callback
            }
        }

    private var visibleCallback: VisibleListener? = object : VisibleCallback() {
        override fun onPageVisible() {
            // Logging runs only when the cached ad has a valid loader of the first kind; the
            // "rewarded" marker is written by handleTaskFinish and "exposed" by onAdShow.
            JsHandlerGetActionTaskData.getCachedAd()?.takeIf { it.ylhLoadAdClass?.isValid() == true }?.let {
                val rewarded = !TextUtils.isEmpty(it.adExt?.get("rewarded"))
                val exposed = !TextUtils.isEmpty(it.adExt?.get("exposed"))
                Logger2.log(
                    "action_task",
                    "WATP ${getPageName()} hashCode: ${pageModel.hashCode()} " +
                            "当前存在缓存广告，缓存广告是否已转化：$rewarded, 缓存广告是否已曝光：$exposed, " +
                            "广告标题：${it.title ?: ""}, 广告ecpm: ${it.ecpm}"
                )
            }

            // These config values are compared in isDelayElapsed against elapsedRealtime
            // differences, so they act as millisecond thresholds.
            val exposeTimeLength = SdkConfigManager.getIntConfig(ConfigList.actionTaskViewLength)
            val clickTimeLength = SdkConfigManager.getIntConfig(ConfigList.actionTaskDownloadLength)
            val backTimeLength = SdkConfigManager.getIntConfig(ConfigList.actionTaskDownloadAndOpenLength)

            // The branches are exclusive and keyed on the current action type; for example, with
            // type "3", pauseTime 10000, now 16000 and a view length of 5000, the time away is
            // 6000, which is greater than 5000, so the task finishes.
            if (TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "3") &&
                isDelayElapsed(exposeTimeLength.toLong())
            ) {
                handleTaskFinish("")
            } else if (TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "2") &&
                adClicked && paused
            ) {
                // Type "2" completes only from onInstalled; returning after a click before that
                // just shows a hint.
                showToast("安装完成后才能领取奖励哦")
            } else if (TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "1") &&
                isDelayElapsed(clickTimeLength.toLong())
            ) {
                // 返回页面时根据广告的跳转行为判断下载任务是否完成
                val navigationAction = JsHandlerGetActionTaskData.getCachedAd()?.adExt?.get("navigation_action")
                // On return, a "NAVIGATE" or "RETURN" navigation action completes the download
                // task, and "1" is appended to the reported action type.
                if (TextUtils.equals(navigationAction, "NAVIGATE") ||
                    TextUtils.equals(navigationAction, "RETURN")
                ) {
                    handleTaskFinish("1")
                }
            } else if (TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "4") &&
                isDelayElapsed(backTimeLength.toLong()) && !downloading && backgrounded
            ) {
                // Type "4" also needs the app to have gone to background and no download to be
                // running.
                handleTaskFinish("")
            }

            // Reset on every return, so each leave-and-return cycle is judged on its own and a
            // fresh click is needed before the next check can pass.
            adClicked = false
            paused = false
            backgrounded = false
            pauseTime = 0
        }
    }
    private val lifecycleCallback = object : ActivityLifecycleAdapter() {
        override fun onActivityPaused(activity: Activity?) {
            // Only the first pause after a click sets pauseTime, so the time away starts when the
            // user first left; under type "4" with a running download it stays untouched.
            if (adClicked) {
                if (pauseTime == 0L &&
                    !(
                            TextUtils.equals(
                                JsHandlerGetActionTaskData.getActionType(),
                                "4"
                            ) && downloading
                            )
                ) {
                    pauseTime = SystemClock.elapsedRealtime()
                }
                paused = true
            }
        }

        override fun onBackToBackground() {
            if (adClicked) {
                if (!(
                            TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "4") &&
                                    downloading
                            )
                ) {
                    // Unlike onActivityPaused, this overwrites any earlier pauseTime, so going to
                    // background restarts the timing.
                    pauseTime = SystemClock.elapsedRealtime()
                }
                paused = true
                backgrounded = true
            }
        }
    }

    override fun onBind() {
        super.onBind()
        adContainer = findViewById(WelfareViewIds.adContainer)

        // Keyed by the owner's hash; onUnbind removes the callback with the same key.
        WelfareTaskManager
            .registerCallback(pageModel.ownerHashCode, actionCallback)

        // Falls back to pageVisibleBinder only when pageVisibleHelper is null.
        pageModel.pageVisibleHelper?.addVisibleListener(visibleCallback)
            ?: pageModel.pageVisibleBinder?.addVisibleListener(visibleCallback)
        LifecycleManager.getInstance().registerLifecycleListener(lifecycleCallback)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Detaching comes before the fields are nulled below; in the reverse order the remove
        // calls would receive null and leave the listeners attached.
        WelfareTaskManager
            .unregisterCallback(pageModel.ownerHashCode)

        pageModel.pageVisibleHelper?.removeVisibleListener(visibleCallback)
            ?: pageModel.pageVisibleBinder?.removeVisibleListener(visibleCallback)
        LifecycleManager.getInstance().unregisterLifecycleListener(lifecycleCallback)

        // With the cached listeners cleared, a later onSuccess would build fresh ones.
        visibleCallback = null
        adContainer = null
        interactionListener = null
        downloadListener = null
        actionCallback = null
        taskListener = null
    }

    /**
     * Stored through also, so both ad kinds and repeated registrations share one instance and one
     * downloading flag.
     */
    private fun getOrCreateDownloadListener() = downloadListener
        ?: object : FeedAdDownloadListener {
            override fun onIdle() {}

            override fun onDownloadStarted() {
                downloading = true
            }

            override fun onDownloadPaused(progress: Int) {}

            override fun onDownloadFailed() {}

            override fun onInstalled() {
                // Installing completes only a type "2" task, and only on the page stamped at
                // registration; the downloading flag is reset for every type.
                if (TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "2")) {
                    Logger2.log(
                        "action_task",
                        "WATP ${getPageName()} callerContext hashCode: ${pageModel.hashCode()}, hashCode: ${this@WelfareAdPresenter.hashCode()} DowanloadListener: ${hashCode()} onInstalled"
                    )
                    // A missing stamp becomes an empty string, which never equals a page hash
                    // string, so no finish happens.
                    val lastTimeVisited =
                        JsHandlerGetActionTaskData.getCachedAd()?.adExt?.get("current_page_hashcode")
                            ?: ""
                    pageModel?.let {
                        if (TextUtils.equals(
                                lastTimeVisited,
                                pageModel.hashCode().toString()
                            )
                        ) {
                            handleTaskFinish("")
                        }
                    }
                }
                downloading = false
            }

            override fun onDownloadProgress(percent: Int) {
                // Progress is mirrored into adExt and to taskListener only for types "1" and "4".
                if (TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "1") ||
                    TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "4")
                ) {
                    JsHandlerGetActionTaskData.getCachedAd()?.adExt?.put("download_progress", percent.toString())
                    taskListener?.onProgress(percent)
                    if (percent <= 100) {
                        downloading = true
                    }
                }
            }

            override fun onDownloadFinished() {
                Logger2.log(
                    "action_task",
                    "WATP ${getPageName()} callerContext hashCode: ${pageModel.hashCode()}, hashCode: ${this@WelfareAdPresenter.hashCode()} DowanloadListener: ${hashCode()} onDownloadFinished"
                )
                // For type "1", a finished download completes the task unless the navigation
                // action is "NAVIGATE"; that case is handled by the page-return branch instead.
                if (TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "1")) {
                    val navigationAction =
                        JsHandlerGetActionTaskData.getCachedAd()?.adExt?.get("navigation_action")
                    if (!TextUtils.equals(
                            navigationAction,
                            "NAVIGATE"
                        )
                    ) {
                        val lastTimeVisited =
                            JsHandlerGetActionTaskData.getCachedAd()?.adExt?.get("current_page_hashcode")
                                ?: ""
                        pageModel?.let {
                            if (TextUtils.equals(
                                    lastTimeVisited,
                                    pageModel.hashCode().toString()
                                )
                            ) {
                                handleTaskFinish("")
                            }
                        }
                    }
                } else if (TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "4")) {
                    // Type "4" only signals finish to taskListener and resets the stored progress
                    // to "0"; the reward waits for the page-return check.
                    taskListener?.onTaskFinish()
                    JsHandlerGetActionTaskData.getCachedAd()?.adExt?.put("download_progress", "0")
                }
            }
        }.also {
            downloadListener = it
        }

    /**
     * Cached the same way as the download listener, so click state is tracked by one instance.
     */
    private fun getOrCreateInteractionListener() = interactionListener
        ?: object : FeedAdInteractionListener {
            override fun onAdClicked() {
                // A second click on a type "1" task shows the hint, because adClicked is still
                // true from the earlier click.
                if (TextUtils.equals(JsHandlerGetActionTaskData.getActionType(), "1") &&
                    adClicked
                ) {
                    showToast("下载完成后才能领取奖励哦")
                }
                adClicked = true
                taskListener?.onTaskStart()
                JsHandlerGetActionTaskData.getCachedAd()?.let {
                    UnionAdLogger.reportAdClick(
                        UnionAdLogger.createAdInfoWithTags(
                            AdActionTypes.getAdTypeName(it.adType),
                            AdActionTypes.getAdTypeDesc(it.adType),
                            it.ecpm,
                            JsHandlerGetActionTaskData.getRequestId() ?: "",
                            "",
                            "{}",
                            "",
                            JsHandlerGetActionTaskData.getActionName()
                        )
                    )
                    // The click time is stored as an elapsedRealtime string in the ad's shared
                    // adExt map.
                    it.adExt?.put(
                        "click_timestamp",
                        SystemClock.elapsedRealtime().toString()
                    )
                    AdActionReporter.reportTaskResult(
                        JsHandlerGetActionTaskData.getRequestId() ?: "",
                        JsHandlerGetActionTaskData.getActionText(),
                        JsHandlerGetActionTaskData.getActionName(),
                        JsHandlerGetActionTaskData.getActionType(),
                        it.adType
                    )
                }
            }

            override fun onAdShow() {
                taskListener?.onShow()
                JsHandlerGetActionTaskData.getCachedAd()?.let {
                    UnionAdLogger.reportAdShow(
                        UnionAdLogger.createAdInfoWithTags(
                            AdActionTypes.getAdTypeName(it.adType),
                            AdActionTypes.getAdTypeDesc(it.adType),
                            it.ecpm,
                            JsHandlerGetActionTaskData.getRequestId() ?: "",
                            "",
                            "{}",
                            "",
                            JsHandlerGetActionTaskData.getActionName()
                        )
                    )
                    // "exposed" holds the exposure time, and onPageVisible only checks that it is
                    // non-empty.
                    it.adExt?.put(
                        "exposed",
                        SystemClock.elapsedRealtime().toString()
                    )
                    AdActionReporter.reportTaskProgress(
                        JsHandlerGetActionTaskData.getRequestId() ?: "",
                        JsHandlerGetActionTaskData.getActionText(),
                        JsHandlerGetActionTaskData.getActionName(),
                        JsHandlerGetActionTaskData.getActionType(),
                        it.adType
                    )
                }
            }

            override fun onAdError(code: Int, msg: String?) {
                // The ad type is reported as 0 when no ad is cached.
                AdActionReporter.reportTaskError(
                    JsHandlerGetActionTaskData.getRequestId() ?: "",
                    JsHandlerGetActionTaskData.getActionText(),
                    JsHandlerGetActionTaskData.getActionName(),
                    JsHandlerGetActionTaskData.getActionType(),
                    code,
                    msg,
                    JsHandlerGetActionTaskData.getCachedAd()?.adType ?: 0
                )
            }
        }.also {
            interactionListener = it
        }

    /**
     * Guarded by the "rewarded" marker in the cached ad's adExt, so the first call per ad reports
     * completion and later calls return early; with no cached ad nothing is marked, so every call
     * reports again.
     */
    private fun handleTaskFinish(actionType: String) {
        Logger2.log(
            "action_task",
            "WATP ${getPageName()} callerContext hashCode: ${pageModel.hashCode()}, hashCode: ${hashCode()} handleTaskFinish 1 enter"
        )
        val rewarded = JsHandlerGetActionTaskData.getCachedAd()?.adExt?.get("rewarded")
        if (!TextUtils.isEmpty(rewarded)) return
        JsHandlerGetActionTaskData.getCachedAd()?.adExt?.put("rewarded", "rewarded")
        Logger2.log(
            "action_task",
            "WATP ${getPageName()} callerContext hashCode: ${pageModel.hashCode()}, hashCode: ${hashCode()} handleTaskFinish 2 after put rewarded"
        )
        taskListener?.onTaskPause()

        // The argument is appended to the action type, so handleTaskFinish("1") under type "1"
        // reports "11", while an empty argument reports the plain type.
        AdActionReporter.reportTaskComplete(
            JsHandlerGetActionTaskData.getRequestId() ?: "",
            JsHandlerGetActionTaskData.getActionText(),
            JsHandlerGetActionTaskData.getActionName(),
            JsHandlerGetActionTaskData.getActionType() + actionType,
            JsHandlerGetActionTaskData.getCachedAd()?.adType ?: 0
        )
        // With adClicked cleared, isDelayElapsed fails until the next click.
        adClicked = false
    }

    private fun getPageName() = if (pageModel.isFromHomePage) "homePage" else "pendant"

    // 点击广告并离开页面后，离开时长超过 delayMillis 才算满足条件
    private fun isDelayElapsed(delayMillis: Long): Boolean {
        // The time away counts as 0 while pauseTime is unset, so the check cannot pass unless the
        // delay is negative; for example, pauseTime 10000, now 12000 and a delay of 3000 give
        // 2000, which is not greater than 3000, so the result is false.
        return (
                if (pauseTime > 0L) {
                    SystemClock.elapsedRealtime() - pauseTime
                } else {
                    0L
                }
                ) > delayMillis &&
                adClicked && paused
    }

    private fun reportToastElement(requestId: String) {
        // Reports a "TUBE_TOAST" element show on the "TUBE_BENEFITS" page, with the page template
        // id as the jump URL.
        ConanReporter.reportShow(
            ShowMetaData.obtain()
                .setPageName("TUBE_BENEFITS")
                .setPageParams(
                    ConanRequestParams.create()
                        .setJumpUrl(pageModel.pageTemplateId)
                        .setSourceType(
                            "FULL"
                        )
                        .toJsonString()
                )
                .setElementName("TUBE_TOAST")
                .setElementParams(
                    ConanRequestParams.create()
                        .setRequestId(requestId)
                        .toJsonString()
                )
        )
    }

    private fun showToast(toast: String) {
        ToastUtils.showToast(toast)
        // Each hint toast is also reported as an element show.
        reportToastElement(toast)
    }

    /**
     * Depth-first search: each matching child comes before its own matching descendants, and the
     * root itself is never tested; a root that is not a ViewGroup yields an empty list.
     */
    private fun findChildrenByDescription(root: View, description: String): List<View> {
        val result = mutableListOf<View>()
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                val contentDesc = child.contentDescription
                if (contentDesc != null && contentDesc.toString().contains(description)) {
                    result.add(child)
                }
                result.addAll(findChildrenByDescription(child, description))
            }
        }
        return result
    }
}
