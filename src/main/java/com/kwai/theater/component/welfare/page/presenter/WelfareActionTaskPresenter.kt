/*
 * Runs an ad-backed welfare task on a page. When the web bridge asks, it finds the ad click
 * targets in the page's view tree and hands them to the matching ad SDK wrapper, together with one
 * shared interaction listener and one shared download listener. Those listeners record show, click
 * and download state into ActionAdUtil's ad extras map and report events. Activity pause and
 * background callbacks stamp when the user left after a click. When the page becomes visible
 * again, the elapsed time and the static task action type in JsHandlerGetActionTaskInfo decide
 * whether handleTaskFinish runs. State is split between this presenter's fields and those static
 * fields, so the registrations made in onBind must be undone in onUnbind.
 */
package com.kwai.theater.component.welfare.page.presenter

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.api.task.ActionTaskStatusListener
import com.kwai.theater.component.api.task.RegisterViewForInteractionCallback
import com.kwai.theater.component.base.ad.action.ActionAdUtil
import com.kwai.theater.component.base.ad.action.KwaiActionAdAdConvertHelper
import com.kwai.theater.component.base.ad.action.UnionAdConvertHelper
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.action.ThirdActionAdMonitor
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetActionTaskInfo
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.welfare.R
import com.kwai.theater.component.welfare.action.TaskActionManager
import com.kwai.theater.component.welfare.page.mvp.WelfareBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.model.AdInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.PackageUtil
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter

class WelfareActionTaskPresenter : WelfareBasePresenter() {

    /**
     * Root view looked up by R.id.welfare_root. It is searched for click views, and it is used as
     * the ad container when the caller context has no fragment.
     */
    private var mWelfarePageTKContainer: FrameLayout? = null
    /**
     * Created lazily by getInteractionListener and reused for every ad registration. onUnbind
     * nulls it, so the next call builds a new one.
     */
    private var mInterActionListener: FeedAdInteractionListener? = null
    /**
     * Created lazily by getDownloadListener on the same pattern as the interaction listener.
     */
    private var mDownloadListener: FeedAdDownloadListener? = null
    /**
     * Supplied through the TaskActionManager callback. It stays null until then, so every use goes
     * through a safe call.
     */
    private var mActionTaskStatusListener: ActionTaskStatusListener? = null
    /**
     * Set by onAdClicked. Lifecycle callbacks only record a leave while it is true. It is cleared
     * on every page return and after a task finishes.
     */
    private var mAdClicked: Boolean = false
    /**
     * Set when the activity pauses or goes to the background after a click. jumpOutForEnoughLength
     * requires it.
     */
    private var mCurrentPageInvisible: Boolean = false
    /**
     * Set only by onBackToBackground. Only the type "4" branch requires it, so a plain pause is
     * not enough there.
     */
    private var mAtBackground: Boolean = false
    /**
     * elapsedRealtime at the moment the user left after a click. 0 means not stamped, and
     * jumpOutForEnoughLength then treats the elapsed time as 0.
     */
    private var mClickTimeStamp: Long = 0L
    /**
     * True from download start or progress until onInstalled. While set, type "4" neither stamps a
     * pause nor completes on return.
     */
    private var mDownloading: Boolean = false

    /**
     * Judges the task each time the page becomes visible, then resets the click state. Each
     * leave-and-return cycle is therefore judged once, and a later return needs a new click.
     */
    private var mPageVisibleListener: PageVisibleListener? =
        object : PageVisibleListenerAdapter() {
            override fun onPageVisible() {
                // Diagnostic only: logs whether the cached ad already carries the "exposed" and
                // "rewarded" marks.
                if (JsHandlerGetActionTaskInfo.sAdResultData != null) {
                    val exposed = !TextUtils.isEmpty(ActionAdUtil.getAdExt()?.get("exposed"))
                    val rewarded = !TextUtils.isEmpty(ActionAdUtil.getAdExt()?.get("rewarded"))
                    val ecpm = ActionAdUtil.getEcpm(JsHandlerGetActionTaskInfo.sAdResultData!!)
                    Logger.i(
                        "action_task",
                        "WATP ${homePageTag()} hashCode: ${mCallerContext.hashCode()} 当前存在缓存广告，缓存广告是否已转化：${rewarded}, 缓存广告是否已曝光：$exposed, 广告ecpm: $ecpm"
                    )
                }

                // Thresholds are compared with elapsedRealtime differences, so they act as
                // milliseconds. Example: threshold 10000, stamped at 50000, page visible at 62000
                // gives 12000 > 10000, so the branch passes. A difference of exactly 10000 would
                // fail.
                val vlidationDownElapseThreshold =
                    SdkConfigManager.getIntConfig(ConfigList.actionTaskViewLength)
                val downloadElapseThreshold =
                    SdkConfigManager.getIntConfig(ConfigList.actionTaskDownloadLength)
                val downloadAndOpenEalpseTHreshold =
                    SdkConfigManager.getIntConfig(ConfigList.actionTaskDownloadAndOpenLength)
                // The branches are checked in order and at most one runs per return.
                if (TextUtils.equals(
                        JsHandlerGetActionTaskInfo.sTaskActionType,
                        "3"
                    ) && jumpOutForEnoughLength(vlidationDownElapseThreshold.toLong())
                ) {
                    handleTaskFinish()
                } else if (TextUtils.equals(
                        JsHandlerGetActionTaskInfo.sTaskActionType,
                        "2"
                    ) && mAdClicked && mCurrentPageInvisible
                ) {
                    // For type "2", returning after a click only shows a hint toast. Completion
                    // for that type comes from onInstalled.
                    showToast("安装完成后才能领取奖励哦")
                } else if (TextUtils.equals(
                        JsHandlerGetActionTaskInfo.sTaskActionType,
                        "1"
                    ) && jumpOutForEnoughLength(downloadElapseThreshold.toLong())
                ) {
                    // For type "1", completion on return happens only when the ad extras record
                    // navigation_action as NAVIGATE or RETURN. Otherwise only onDownloadFinished
                    // can complete it.
                    val action = ActionAdUtil.getAdExt()?.get("navigation_action")
                    if (TextUtils.equals(action, "NAVIGATE") || TextUtils.equals(action, "RETURN")
                    ) {
                        // Passing "1" appends it to the reported type, so the finish report
                        // carries "11".
                        handlePackageCheckAndTaskFinish("1")
                    }
                } else if (TextUtils.equals(
                        JsHandlerGetActionTaskInfo.sTaskActionType,
                        "4"
                    ) && jumpOutForEnoughLength(downloadAndOpenEalpseTHreshold.toLong()) && !mDownloading && mAtBackground
                ) {
                    // Type "4" needs the time threshold, no running download and a background
                    // transition, and then a passing installed-package check.
                    handlePackageCheckAndTaskFinish()
                }
                // The reset runs whether or not any branch matched.
                mAdClicked = false
                mCurrentPageInvisible = false
                mAtBackground = false
                mClickTimeStamp = 0L
            }
        }

    private val mLifecycleListenerAdapter = object : LifecycleListenerAdapter() {
        // Stamps only the first pause after a click (mClickTimeStamp still 0), so a later pause
        // does not restart the timing. Type "4" skips the stamp while downloading.
        override fun onActivityPaused(activity: Activity?) {
            if (mAdClicked) {
                if (mClickTimeStamp == 0L && !(TextUtils.equals(
                        JsHandlerGetActionTaskInfo.sTaskActionType,
                        "4"
                    ) && mDownloading)
                ) {
                    mClickTimeStamp = SystemClock.elapsedRealtime()
                }
                mCurrentPageInvisible = true
            }
        }

        // Unlike onActivityPaused, this overwrites the stamp on every background transition, so
        // timing counts from the latest one. It is the only place that sets mAtBackground.
        override fun onBackToBackground() {
            if (mAdClicked) {
                if (!(TextUtils.equals(
                        JsHandlerGetActionTaskInfo.sTaskActionType,
                        "4"
                    ) && mDownloading)
                ) {
                    mClickTimeStamp = SystemClock.elapsedRealtime()
                }
                mCurrentPageInvisible = true
                mAtBackground = true
            }
        }
    }

    /**
     * Registered with TaskActionManager under the caller's load interface hash code in onBind, and
     * removed in onUnbind.
     */
    private var mActionTaskAdListener: TaskActionManager.ActionTaskAdListener? =
        object : TaskActionManager.ActionTaskAdListener {
            override fun onRegisterActionTaskStatusListener(listener: ActionTaskStatusListener) {
                mActionTaskStatusListener = listener
            }

            // Collects every descendant whose contentDescription contains "adClicked" as a click
            // view, or an empty list when the root is missing. It uses the fragment's view as the
            // container when a fragment exists, otherwise the root.
            override fun onRegisterViewForInteraction(callback: RegisterViewForInteractionCallback) {
                mWelfarePageTKContainer = findViewById(R.id.welfare_root)
                val clickViewList =
                    mWelfarePageTKContainer?.let { traverseViews(it, "adClicked") }
                        ?: listOf()

                val viewContainer: ViewGroup? =
                    if (mCallerContext?.mFragment == null) {
                        mWelfarePageTKContainer
                    } else {
                        mCallerContext?.mFragment?.view as? ViewGroup
                    }

                Logger.i(
                    "action_task",
                    "WATP ${homePageTag()} callerContext hashCode: ${mCallerContext.hashCode()}, hashCode: ${hashCode()} when registerViewForInteraction"
                )

                // Decides whether callback.onSuccess runs. It is set only in a branch whose ad
                // type matched.
                var isIntereactionViewRegister = false
                val thirdAdInfo = JsHandlerGetActionTaskInfo.sAdResultData?.thirdAdInfo
                val adType = JsHandlerGetActionTaskInfo.sAdResultData?.adType
                // YLH and UNKNOWN both go to the Gdt feed wrapper. The Gdt and Csj wrappers get a
                // one-element list holding a new blank View, plus the click views.
                if (adType == AdType.YLH.type || adType == AdType.UNKNOWN.type) {
                    isIntereactionViewRegister = true
                    (thirdAdInfo?.ylhLoadAdClass as? IHostGdtAdFeed)?.registerViewForInteraction(
                        viewContainer,
                        activity,
                        listOf(View(context)),
                        clickViewList,
                        getInteractionListener(),
                        getDownloadListener()
                    )
                } else if (adType == AdType.CSJ.type) {
                    isIntereactionViewRegister = true
                    (thirdAdInfo?.csjLoadAdClass as? IHostCsjAdFeed)?.registerViewForInteraction(
                        viewContainer,
                        listOf(View(context)),
                        clickViewList,
                        getInteractionListener(),
                        getDownloadListener()
                    )
                } else if (adType == AdType.UNION.type) {
                    // Only the first template is used. An empty or null list leaves nothing
                    // registered.
                    val adTemplate = JsHandlerGetActionTaskInfo.sAdResultData?.adTemplateList?.firstOrNull()
                    adTemplate?.let {
                        isIntereactionViewRegister = true
                        UnionAdConvertHelper.registerViewForInteraction(
                            activity,
                            it,
                            clickViewList,
                            getInteractionListener(),
                            getDownloadListener()
                        )
                    }
                } else if (adType == AdType.KWAI.type) {
                    // Kwai ads pass the kwaiAdInfo of the cached result data. Nothing is
                    // registered when there is no cached data.
                    JsHandlerGetActionTaskInfo.sAdResultData?.let {
                        isIntereactionViewRegister = true
                        KwaiActionAdAdConvertHelper.registerViewForInteraction(
                            activity,
                            it.kwaiAdInfo,
                            clickViewList,
                            getInteractionListener(),
                            getDownloadListener()
                        )
                    }
                }

                // On success, this page's caller context hash code is stored in the extras.
                // onDownloadFinished and onInstalled compare against it, so only the page that
                // registered last can finish the task from those callbacks.
                if (isIntereactionViewRegister) {
                    callback.onSuccess()
                    ActionAdUtil.getAdExt()?.put("current_page_hashcode", mCallerContext.hashCode().toString())
                }
            }
        }

    /**
     * Looks up the root, registers the task ad listener, and then registers the activity lifecycle
     * listener. The page listener goes to the fragment visibility helper when one exists,
     * otherwise to the view helper. onUnbind must make the same choice to remove it.
     */
    override fun onBind() {
        super.onBind()
        mWelfarePageTKContainer = findViewById(R.id.welfare_root)

        TaskActionManager.registerActionTaskAdListener(
            mCallerContext.mLoadInterfaceHashCode,
            mActionTaskAdListener
        )
        if (mCallerContext.mFragmentPageVisibleHelper != null) {
            mCallerContext.mFragmentPageVisibleHelper?.registerListener(
                mPageVisibleListener
            )
        } else {
            mCallerContext.mViewVisibleHelper?.registerListener(
                mPageVisibleListener
            )
        }

        ActivityContext.getInstance().registerLifecycleListener(mLifecycleListenerAdapter)
    }

    /**
     * Undoes every registration made in onBind using the same helper choice. It then drops the
     * listener and view references so the anonymous objects no longer hold this presenter.
     */
    override fun onUnbind() {
        super.onUnbind()
        TaskActionManager.unRegisterActionTaskAdListener(mCallerContext.mLoadInterfaceHashCode)
        if (mCallerContext.mFragmentPageVisibleHelper != null) {
            mCallerContext.mFragmentPageVisibleHelper?.unRegisterListener(
                mPageVisibleListener
            )
        } else {
            mCallerContext.mViewVisibleHelper?.unRegisterListener(
                mPageVisibleListener
            )
        }
        ActivityContext.getInstance().unRegisterLifecycleListener(mLifecycleListenerAdapter)

        mWelfarePageTKContainer = null
        mInterActionListener = null
        mDownloadListener = null
        mActionTaskAdListener = null
        mActionTaskStatusListener = null
        mPageVisibleListener = null
    }

    /**
     * Builds the interaction listener once. Later calls return the same instance, so all
     * registrations share its state.
     */
    private fun getInteractionListener(): FeedAdInteractionListener {
        if (mInterActionListener == null) {
            mInterActionListener = object : FeedAdInteractionListener {
                // Notifies the status listener, and for third-party ads reports the show with
                // source, position id and ecpm. It records the show time under "exposed", which
                // the visibility log reads back.
                override fun onAdShow() {
                    mActionTaskStatusListener?.onShow()
                    val adResultData = JsHandlerGetActionTaskInfo.sAdResultData
                    if (adResultData != null) {
                        if (ActionAdUtil.isThirdAd(adResultData.adType)) {
                            AdThirdReportManager.reportAdShowEvent(
                                AdThirdReportManager.createReportParamsBuilder(
                                    ActionAdUtil.getActionTaskAdSource(adResultData.adType),
                                    ActionAdUtil.getActionTaskAdPosId(adResultData.adType),
                                    ActionAdUtil.getEcpm(adResultData)
                                ).sessionId(JsHandlerGetActionTaskInfo.sSessionId ?: "")
                                    .buttonText(JsHandlerGetActionTaskInfo.buttonText)
                                    .setRequestExternalAdvertisingId(adResultData.thirdAdInfo?.requestExternalAdvertisingId)
                                    .build().setDiscountFactor(adResultData.thirdAdInfo?.discountFactor)
                            )
                        }
                        ActionAdUtil.getAdExt()
                            ?.put("exposed", SystemClock.elapsedRealtime().toString())
                        ThirdActionAdMonitor.reportActionAdShow(
                            JsHandlerGetActionTaskInfo.sSessionId ?: "",
                            JsHandlerGetActionTaskInfo.sTitleText,
                            JsHandlerGetActionTaskInfo.buttonText,
                            JsHandlerGetActionTaskInfo.sTaskActionType,
                            adResultData.adType
                        )
                    }
                }

                // Reports the show failure. The ad type falls back to UNKNOWN when there is no
                // cached result data.
                override fun onAdError(code: Int, msg: String?) {
                    ThirdActionAdMonitor.reportActionAdShowFail(
                        JsHandlerGetActionTaskInfo.sSessionId ?: "",
                        JsHandlerGetActionTaskInfo.sTitleText,
                        JsHandlerGetActionTaskInfo.buttonText,
                        JsHandlerGetActionTaskInfo.sTaskActionType,
                        code, msg, JsHandlerGetActionTaskInfo.sAdResultData?.adType
                            ?: AdType.UNKNOWN.type
                    )
                }

                // For type "1", a toast appears only on a repeat click, because mAdClicked is
                // still true from the previous click. The first click just sets the flag.
                override fun onAdClicked() {
                    if (TextUtils.equals(
                            JsHandlerGetActionTaskInfo.sTaskActionType,
                            "1"
                        ) && mAdClicked
                    ) {
                        showToast("下载完成后才能领取奖励哦")
                    }
                    mAdClicked = true
                    mActionTaskStatusListener?.onClicked()
                    val adResultData = JsHandlerGetActionTaskInfo.sAdResultData
                    if (adResultData != null) {
                        if (ActionAdUtil.isThirdAd(adResultData.adType)) {
                            AdThirdReportManager.reportAdClickEvent(
                                AdThirdReportManager.createReportParamsBuilder(
                                    ActionAdUtil.getActionTaskAdSource(adResultData.adType),
                                    ActionAdUtil.getActionTaskAdPosId(adResultData.adType),
                                    ActionAdUtil.getEcpm(adResultData)
                                ).sessionId(JsHandlerGetActionTaskInfo.sSessionId ?: "")
                                    .buttonText(JsHandlerGetActionTaskInfo.buttonText)
                                    .setRequestExternalAdvertisingId(adResultData.thirdAdInfo?.requestExternalAdvertisingId)
                                    .build().setDiscountFactor(adResultData.thirdAdInfo?.discountFactor)
                            )
                        }

                        // Stores the click time in the extras beside the third-party and monitor
                        // click reports.
                        ActionAdUtil.getAdExt()
                            ?.put("click_timestamp", SystemClock.elapsedRealtime().toString())
                        ThirdActionAdMonitor.reportActionAdClick(
                            JsHandlerGetActionTaskInfo.sSessionId ?: "",
                            JsHandlerGetActionTaskInfo.sTitleText,
                            JsHandlerGetActionTaskInfo.buttonText,
                            JsHandlerGetActionTaskInfo.sTaskActionType,
                            adResultData.adType
                        )
                    }
                }
            }
        }
        return mInterActionListener as FeedAdInteractionListener
    }

    /**
     * True only after a click, a leave, and an elapsed time strictly above the threshold. With no
     * stamp the elapsed time is 0, so any non-negative threshold fails.
     */
    private fun jumpOutForEnoughLength(elapsed: Long): Boolean {
        val clickElapsed =
            if (mClickTimeStamp > 0) SystemClock.elapsedRealtime() - mClickTimeStamp else 0L
        return mAdClicked && mCurrentPageInvisible && clickElapsed > elapsed
    }

    /**
     * Builds the download listener once and shares it across registrations, like the interaction
     * listener.
     */
    private fun getDownloadListener(): FeedAdDownloadListener {
        if (mDownloadListener == null) {
            mDownloadListener = object : FeedAdDownloadListener {
                override fun onIdle() {
                }

                override fun onDownloadStarted() {
                    // Marks a running download, which blocks the type "4" pause stamp and the type
                    // "4" completion on return.
                    mDownloading = true
                }

                // Progress is tracked only for types "1" and "4". It is stored as a string under
                // download_progress and forwarded to the status listener. Values up to 100 keep
                // mDownloading set.
                override fun onDownloadProgress(currentProgress: Int) {
                    if (TextUtils.equals(
                            JsHandlerGetActionTaskInfo.sTaskActionType,
                            "1"
                        ) || TextUtils.equals(
                            JsHandlerGetActionTaskInfo.sTaskActionType,
                            "4"
                        )
                    ) {
                        ActionAdUtil.getAdExt()
                            ?.put("download_progress", currentProgress.toString())
                        mActionTaskStatusListener?.onProgress(currentProgress)
                        if (currentProgress <= 100) {
                            mDownloading = true
                        }
                    }
                }

                override fun onDownloadPaused(currentProgress: Int) {
                }

                // Type "1" completes at download end unless the navigation action is NAVIGATE, in
                // which case it is left to the return path. Even then, it completes only on the
                // page whose hash code was stored at registration.
                override fun onDownloadFinished() {
                    Logger.i(
                        "action_task",
                        "WATP ${homePageTag()} callerContext hashCode: ${mCallerContext.hashCode()}, hashCode: ${this@WelfareActionTaskPresenter.hashCode()} DowanloadListener: ${this@WelfareActionTaskPresenter.hashCode()} onDownloadFinished"
                    )

                    if (TextUtils.equals(
                            JsHandlerGetActionTaskInfo.sTaskActionType,
                            "1"
                        ) && !TextUtils.equals(
                            ActionAdUtil.getAdExt()
                                ?.get("navigation_action"), "NAVIGATE"
                        )
                    ) {
                        val pageHashCode =
                            ActionAdUtil.getAdExt()?.get("current_page_hashcode")
                                ?: ""
                        if (mCallerContext != null && TextUtils.equals(
                                pageHashCode,
                                mCallerContext.hashCode().toString()
                            )
                        ) {
                            handleTaskFinish()
                        }

                    } else if (TextUtils.equals(
                            JsHandlerGetActionTaskInfo.sTaskActionType,
                            "4"
                        )
                    ) {
                        // Type "4" does not complete here. It notifies the status listener and
                        // resets the stored progress to "0", leaving completion to the package
                        // check on return.
                        mActionTaskStatusListener?.onDownloadFinsih()
                        ActionAdUtil.getAdExt()?.put("download_progress", "0")
                    }
                }

                override fun onDownloadFailed() {
                }

                // Type "2" completes on install, but only on the page that registered last.
                // mDownloading is cleared for every type.
                override fun onInstalled() {
                    if (TextUtils.equals(
                            JsHandlerGetActionTaskInfo.sTaskActionType,
                            "2"
                        )
                    ) {
                        Logger.i(
                            "action_task",
                            "WATP ${homePageTag()} callerContext hashCode: ${mCallerContext.hashCode()}, hashCode: ${this@WelfareActionTaskPresenter.hashCode()} DowanloadListener: ${this@WelfareActionTaskPresenter.hashCode()} onInstalled"
                        )
                        val pageHashCode =
                            ActionAdUtil.getAdExt()?.get("current_page_hashcode")
                                ?: ""
                        if (mCallerContext != null && TextUtils.equals(
                                pageHashCode,
                                mCallerContext.hashCode().toString()
                            )
                        ) {
                            handleTaskFinish()
                        }
                    }
                    mDownloading = false
                }
            }
        }
        return mDownloadListener as FeedAdDownloadListener
    }

    /**
     * When the package check fails, the task is not finished. The extras get a package_unqualified
     * mark instead.
     */
    private fun handlePackageCheckAndTaskFinish(multiAction: String = "") {
        if (packageCheckQualified()) {
            Logger.i("action_task", "packageCheck qualified")
            handleTaskFinish(multiAction)
        } else {
            Logger.i("action_task", "packageCheck unqualified")
            ActionAdUtil.getAdExt()?.put(
                "package_unqualified",
                "package_unqualified"
            )
        }

    }

    /**
     * The "rewarded" mark in the extras guards the body. Once it is written, later calls only log,
     * so the status listener and finish report fire once per cached ad. multiAction is appended to
     * the reported type.
     */
    private fun handleTaskFinish(multiAction: String = "") {
        Logger.i(
            "action_task",
            "WATP ${homePageTag()} callerContext hashCode: ${mCallerContext.hashCode()}, hashCode: ${hashCode()} handleTaskFinish 1 enter"
        )
        if (TextUtils.isEmpty(ActionAdUtil.getAdExt()?.get("rewarded"))) {
            ActionAdUtil.getAdExt()?.put("rewarded", "rewarded")
            Logger.i(
                "action_task",
                "WATP ${homePageTag()} callerContext hashCode: ${mCallerContext.hashCode()}, hashCode: ${hashCode()} handleTaskFinish 2 after put rewarded"
            )
            mActionTaskStatusListener?.onTaskFinish()
            ThirdActionAdMonitor.reportActionTaskFinish(
                JsHandlerGetActionTaskInfo.sSessionId ?: "",
                JsHandlerGetActionTaskInfo.sTitleText,
                JsHandlerGetActionTaskInfo.buttonText,
                JsHandlerGetActionTaskInfo.sTaskActionType + multiAction,
                JsHandlerGetActionTaskInfo.sAdResultData?.adType ?: 0
            )
            // Clears the click so the next page return does not evaluate this finished click
            // again.
            mAdClicked = false
            // 奖励完成后重置任务类型
            JsHandlerGetActionTaskInfo.sTaskActionType = "0"
        }
    }

    /**
     * Depth-first search that adds each matching child before its own descendants. The root itself
     * is never tested, and a view that is not a ViewGroup yields an empty list. Matching is a
     * substring test on contentDescription.
     */
    private fun traverseViews(viewGroup: View, keyword: String): List<View> {
        val matchView = mutableListOf<View>()
        if (viewGroup is ViewGroup) {
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val childView = viewGroup.getChildAt(i)
                if (childView.contentDescription != null && childView.contentDescription.toString()
                        .contains(keyword)
                ) {
                    matchView.add(childView)
                }
                matchView.addAll(traverseViews(childView, keyword))
            }
        }
        return matchView
    }

    /**
     * Shows the toast and logs it as a TUBE_TOAST element show, with the text as a parameter.
     */
    private fun showToast(text: String) {
        AppToastUtil.showToast(text)
        logToastShow(text)
    }

    /**
     * Reports the toast on the TUBE_BENEFITS page, tagged with the caller's enter source and FULL
     * screen type.
     */
    private fun logToastShow(text: String) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_BENEFITS")
                .setPageParams(
                    ConanLogExpParam.obtain().setEnterSource(mCallerContext.mEnterSource)
                        .setScreenType("FULL").build()
                )
                .setElementName("TUBE_TOAST")
                .setElementParams(ConanLogExpParam.obtain().setToastText(text).build())
        )
    }

    /**
     * Log label telling whether the caller context came from the home page or a pendant.
     */
    private fun homePageTag(): String {
        return if (mCallerContext.mIsFromHomePage) "homePage" else "pendant"
    }

    /**
     * Takes the first ad info of the first template. Empty or null lists give null.
     */
    private fun getAdInfo(): AdInfo? {
        val adTemplate =
            JsHandlerGetActionTaskInfo.sAdResultData?.adTemplateList?.firstOrNull()
        return adTemplate?.adInfoList?.firstOrNull()
    }


    /**
     * Passes when the package config switch is off. Third-party ads check installation by the
     * appName in their extras. UNION and KWAI ads check by package name. An empty package name, or
     * any other ad type, falls through to true.
     */
    private fun packageCheckQualified(): Boolean {
        if (!SdkConfigManager.getBooleanConfig(ConfigList.actionTaskRewardOptByPkgList)) {
            return true
        }
        if (ActionAdUtil.isThirdAd(JsHandlerGetActionTaskInfo.sAdResultData?.adType)) {
            val appName =
                JsHandlerGetActionTaskInfo.sAdResultData?.thirdAdInfo?.adExt?.get("appName")
            return PackageUtil.isAppInstalledByName(
                ServiceProvider.getApplication(),
                appName
            )
        } else if (JsHandlerGetActionTaskInfo.sAdResultData?.adType == AdType.UNION.type) {
            val pkp = AdInfoHelper.getAppPackageName(getAdInfo())
            if (!TextUtils.isEmpty(pkp)) {
                return PackageUtil.isPkgInstalled(ServiceProvider.getApplication(), pkp)
            }
        } else if (JsHandlerGetActionTaskInfo.sAdResultData?.adType == AdType.KWAI.type) {
            val pkp =
                AdInfo2Helper.getAppPackageName(JsHandlerGetActionTaskInfo.sAdResultData?.kwaiAdInfo)
            if (!TextUtils.isEmpty(pkp)) {
                return PackageUtil.isPkgInstalled(ServiceProvider.getApplication(), pkp)
            }
        }
        return true
    }

}
