/*
 * Drives the favorite toggle for one drama on a slide detail page. A tap arrives through onClick
 * or through the follow callback on the caller context's interaction listener. handleFavorite then
 * checks for a feed ad and for login, and a removal also needs a confirmation dialog, before
 * doRequest sends one request through FavoriteRequestManager. On success the shared TubeInfo
 * changes, the host view is refreshed through the caller context's callback, the result is logged,
 * a welfare task may be reported, and a toast or guide bubble appears while the page is attached.
 * A bind generation counter and an unbind flag keep late callbacks off a page that was unbound,
 * and EventBus FavoriteEvents apply changes made elsewhere to the same drama.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator

import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.theater.component.api.HomeComponent
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.event.MineTabSelectEvent
import com.kwai.theater.component.base.favorite.FavoriteRequestListener
import com.kwai.theater.component.base.favorite.FavoriteRequestManager
import com.kwai.theater.component.base.report.TheaterEventRequestData
import com.kwai.theater.component.base.report.TheaterWelfareCoinReportManager
import com.kwai.theater.component.base.utils.CollectChaseTextHelper
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.FavoriteEvent
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoInteractionListenerWrapper
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.home.util.CollectionHintHelper
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.core.wrapper.WrapperUtils
import com.kwai.theater.framework.popup.KwaiBubbleBuilder
import com.kwai.theater.framework.popup.KwaiBubbleOption
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.bubble.BubbleInterface
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupGlobalConfig
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE
import com.kwai.theater.framework.popup.dialog.KSCenterDialog
import com.kwai.theater.framework.popup.dialog.KSDialog
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.TimeUtil
import com.velbeno.gifshow.log.model.LogEventBuilder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KCMPPhotoFavoritePresenter : DetailBasePresenter() {

    /**
     * True only while the attach listener reports the page as attached; toasts and the guide
     * bubble are shown only while it is true.
     */
    private var mIsAttached = false
    /**
     * Set while a favorite request is in flight, so further taps and incoming FavoriteEvents are
     * ignored until the callback clears it or onUnbind resets it.
     */
    private var mIsRequesting = false
    private var mIsUnbind = false
    /**
     * Counts unbinds, so a request callback can tell whether it belongs to the current bind.
     * Example: a request sent at generation 0, then onUnbind raises it to 1, so the callback sees
     * 0 != 1 and does nothing.
     */
    private var mBindGeneration = 0

    private lateinit var mAdTemplate: DetailInfo
    private lateinit var mTubeInfo: TubeInfo

    private var mAttachStatusChangeListener: AttachChangedListener

    private var TAG = "PhotoShareIconPresenter"

    init {
        // Each time the page becomes attached, a show event for the collect button is logged
        // again, so one bind can log several shows.
        mAttachStatusChangeListener = object : AttachChangedListenerAdapter() {
            override fun becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected()
                mIsAttached = true
                logCollectShow()
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()
                mIsAttached = false
            }
        }
    }

    override fun onBind() {
        super.onBind()
        mIsUnbind = false

        // mTubeInfo is the same object the request and the view read, so doFavoriteUpdate on it is
        // what the host view sees when updateFavoriteState is invoked.
        mAdTemplate = mCallerContext.mAdTemplate
        mTubeInfo = mAdTemplate.tubeInfo

        // Negative favorite counts are clamped to zero
        mTubeInfo.favoriteCount = Math.max(mTubeInfo.favoriteCount.toDouble(), 0.0).toLong()

        // The attach listener and the EventBus registration are undone in onUnbind, so onBind and
        // onUnbind must alternate; EventBus throws if the same subscriber is registered twice.
        mCallerContext.mAttachChangedListeners.add(mAttachStatusChangeListener)

        EventBus.getDefault().register(this)

        // The follow callback of the shared interaction listener is routed to the same
        // handleFavorite path as a direct tap.
        mCallerContext.mKCMPCallerContext.addInteractionListener(object :
                SlideVideoInteractionListenerWrapper() {
                override fun onFollowClick() {
                    super.onFollowClick()
                    handleFavorite()
                }
            }
        )

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteEvent(event: FavoriteEvent) {
        // While this presenter's own request is running, its success callback updates the state
        // itself, so a broadcast for the same change is skipped.
        if (mIsRequesting) {
            return
        }
        val tubeIds = event.mTubeIdList
        val tubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate)
        // A broadcast can list several drama ids; the first match updates the state and stops the
        // loop, and passes false because the change did not come from this presenter's request.
        for (id in tubeIds) {
            if (StringUtil.isEquals(tubeInfo.tubeId, id)) {
                handleFavoriteUpdate(event.isFavorite, false)
                break
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mAttachChangedListeners.remove(mAttachStatusChangeListener)
        EventBus.getDefault().unregister(this)
        mIsRequesting = false
        mIsUnbind = true
        mBindGeneration++
    }

    /**
     * A direct tap takes the same path as the follow callback registered in onBind.
     */
    fun onClick(v: View?) {
        handleFavorite()
    }

    /**
     * Order matters: feed ads are refused with a toast before any login check, and a user without
     * an EGid who is not logged in is sent to login before any request. Adding is logged and sent
     * at once, while removal first waits for confirmation.
     */
    private fun handleFavorite() {
        if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
            AppToastUtil.showToast("当前内容暂不支持" + CollectChaseTextHelper.getCollectChaseText())
            return
        }
        if (hitGidException()) {
            return
        }
        if (mAdTemplate.tubeInfo.isFavorite) {
            handleFavoriteRemove()
        } else {
            logClick(true)
            doRequest(true, false)
        }
    }

    /**
     * Returns true after opening the login page when no EGid is stored and the user is not logged
     * in; the caller then drops the tap.
     */
    private fun hitGidException(): Boolean {
        if (TextUtils.isEmpty(KvUtils.getEGid()) && !LoginManager.getInstance().isLogin) {
            ComponentsManager.get(LoginComponent::class.java).goLoginPage(
                ActivityContext.getInstance().currentActivity
            )
            return true
        }
        return false
    }

    /**
     * Only the positive button logs the cancel click and sends the removal request; the negative
     * button or a touch outside closes the dialog with no request and no log.
     */
    private fun handleFavoriteRemove() {
        KSCenterDialog
            .applyStyle(
                R.style.style_alertdialog_standard,
                KwaiDialogBuilder(activity, "cancelCollect")
            )
            .setTitleText("是否不再追剧？")
            .setPositiveText(CollectChaseTextHelper.getConfirmCancelText())
            .setNegativeText(context.getString(R.string.dialog_collect_remove_cancel))
            .onPositive { dialog: KSDialog, view: View ->
                logClick(false)
                // This dialog can still be confirmed after onUnbind, which is why the request
                // callbacks check mIsUnbind.
                doRequest(false, false)
            }
            .setBackground(ColorDrawable(Color.parseColor("#80000000")))
            .setCanceledOnTouchOutside(true)
            .show()
    }

    /**
     * Every call in this class passes false for isWeakBottom, so logResult records the button
     * position as RIGHT_BOTTOM. The generation is captured before sending so that callbacks can
     * compare it later.
     */
    private fun doRequest(isFavorite: Boolean, isWeakBottom: Boolean) {
        if (mIsRequesting) {
            Logger.d(TAG, "mIsRequesting")
            return
        }
        mIsRequesting = true
        val requestGeneration = mBindGeneration
        // A watch episode number of 0 is filled in from the current photo's episode before the
        // request, so logResult reports a real episode number.
        if (mTubeInfo.watchEpisodeNum == 0) {
            val photoInfo = DetailInfoHelper.getPhotoInfo(mCallerContext.mAdTemplate)
            mTubeInfo.watchEpisodeNum = photoInfo.tubeEpisode.episodeNumber
        }
        FavoriteRequestManager.getInstance().requestCollect(
            isFavorite,
            listOf(mCallerContext.mAdTemplate.tubeInfo),
            object : FavoriteRequestListener {
                override fun onSuccess() {
                    // A stale callback returns without clearing mIsRequesting, because onUnbind
                    // already reset it and a newer request of the current bind may own the flag
                    // now.
                    if (requestGeneration != mBindGeneration) {
                        return
                    }
                    mIsRequesting = false
                    // A callback of an earlier bind has returned above; one for a request sent
                    // while unbound (the remove dialog can send it) must not touch the view, log
                    // or toast.
                    if (mIsUnbind) {
                        return
                    }
                    handleFavoriteUpdate(isFavorite, true)
                    logResult(isFavorite, isWeakBottom)
                    if (isFavorite) {
                        handleCollectionTask()
                    }
                    // With the collect-chain config on, a successful add shows the guide bubble
                    // instead of the toast. A removal, or an add with the config off, shows the
                    // text toast.
                    if (mIsAttached) {
                        if (SdkConfigManager.getBooleanConfig(ConfigList.collectChainEnhanceExp) && isFavorite) {
                            showChaseTubeGuideBubblePop()
                        } else {
                            AppToastUtil.showToast(
                                context,
                                CollectChaseTextHelper.getCollectToastText(isFavorite)
                            )
                        }
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    // Same generation and unbind rules as onSuccess; the shared state and the view
                    // are left unchanged, and only an error toast is shown while attached.
                    if (requestGeneration != mBindGeneration) {
                        return
                    }
                    mIsRequesting = false
                    if (mIsUnbind) {
                        return
                    }
                    if (mIsAttached) {
                        AppToastUtil.showToast(CollectChaseTextHelper.getCollectErrorToastText(isFavorite))
                    }
                }
            }
        )
    }

    /**
     * Only acts when the welfare component's current task id equals 6008. A config flag then picks
     * between reporting a TUBE_FAVORITE event with the drama id for a manual award and marking the
     * task finished directly.
     */
    private fun handleCollectionTask() {
        val welfareComponent = ComponentsManager.get(
            WelfareComponent::class.java
        )
        if (welfareComponent.getCurrentTask() == 6008) {
            val isCollectCoinForHandReport =
                ConfigManagerSingle.getInstance().likeOrCollectTaskManualAward
            if (isCollectCoinForHandReport) {
                val reportData = TheaterEventRequestData()
                reportData.tubeId = mTubeInfo.tubeId
                TheaterWelfareCoinReportManager.getInstance()
                    .reportEvent("TUBE_FAVORITE", reportData)
            } else {
                welfareComponent.reportActionTaskFinished(
                    6008, mTubeInfo.tubeId
                )
            }
        }
    }

    /**
     * Logging errors inside the try are caught and reported, so a logging failure never breaks the
     * success path. logAdClick runs after the try block and is not covered by it.
     */
    private fun logResult(isFavorite: Boolean, isWeakBottom: Boolean) {
        try {
            val elementPackage = ClientEvent.ElementPackage()
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT"
            elementPackage.params = ConanLogExpParam.obtain()
                .setButtonResult(if (isFavorite) "collect" else "cancel_collect")
                .setButtonPos(if (isWeakBottom) "WEAK_BOTTOM" else "RIGHT_BOTTOM")
                .setTubeNum(mTubeInfo.watchEpisodeNum)
                .setCtAdTemplate(mAdTemplate).build()
            val builder = LogEventBuilder.TaskEventBuilder.newBuilder(
                7, "TUBE_COLLECT_TUBE_RESULT"
            )
                .setUrlPackage(SlideLogHelper.getUrlPackage(mAdTemplate))
                .setElementPackage(elementPackage)
            ConanLogReporter.logTaskEvent(mAdTemplate, builder)
        } catch (t: Throwable) {
            ServiceProvider.reportSdkCaughtException(t)
        }
        logAdClick(isFavorite)
    }

    /**
     * The isRequesting flag goes to the host view's callback: true when the change came from this
     * presenter's own request, false when it came from a FavoriteEvent.
     */
    private fun handleFavoriteUpdate(isFavorite: Boolean, isRequesting: Boolean) {
        mTubeInfo.doFavoriteUpdate(isFavorite)
        updateViewStatus(isRequesting)
    }

    private fun updateViewStatus(isRequesting: Boolean = true) {
        // If the host has not set the updateFavoriteState callback, the state still changes in
        // TubeInfo but nothing is redrawn.
        mCallerContext.mKCMPCallerContext.updateFavoriteState?.invoke(isRequesting)
    }

    private fun logCollectShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .build()
                )
        )
    }

    private fun logClick(isFavorite: Boolean) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setButtonType(if (isFavorite) "collect" else "cancel_collect")
                        .setButtonPos("RIGHT_BOTTOM")
                        .setTubeNum(mTubeInfo.watchEpisodeNum)
                        .setCtAdTemplate(mAdTemplate)
                        .build()
                )
        )
    }

    /**
     * Builds per-day keys: the current day plus the drama id is the value checked, and the current
     * day plus "LIMIT" is the preference id. CollectionHintHelper decides from these whether the
     * limit is hit.
     */
    private fun matchLimit(): Boolean {
        val tubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate)
        val param = TimeUtil.getCurrentDay() + tubeInfo.tubeId
        val prefId = TimeUtil.getCurrentDay() + "LIMIT"
        return CollectionHintHelper.matchLimit(prefId, param)
    }

    private fun showChaseTubeGuideBubblePop() {
        // The bubble is anchored at the screen position of this presenter's root view, taken at
        // the moment the request succeeds.
        val locations = IntArray(2)
        rootView.getLocationOnScreen(locations)
        val x = locations[0]
        val y = locations[1]
        // The popup global config is initialized with the application before any bubble builder is
        // created.
        PopupGlobalConfig.init(ServiceProvider.getApplication())
        val builder = KwaiBubbleBuilder(
            activity,
            DIALOG_TYPE.BUBBLE, "guide_collect"
        )
        // The bubble sits to the right of the anchor and closes itself after 2000 ms. Touches
        // outside it go through to the page and do not cancel it.
        builder
            .setDefaultOption(KwaiBubbleOption.LV_S)
            .setAnchorPosition(x, y)
            .setAutoDismiss(true)
            .setPosition(BubbleInterface.Position.RIGHT)
            .setShowDuration(2000)
            .setPenetrateOutsideTouchEvent(true)
            .setCanceledOnTouchOutside(false)
        // The bubble's view comes from KCMPPhotoFavoriteViewStateCallback, which is given this
        // presenter.
        builder.setOnViewStateCallback(KCMPPhotoFavoriteViewStateCallback(this))
        // Fade in over 200 ms on an ease-in curve; the fade out below mirrors it with an ease-out
        // curve over the same 200 ms.
        builder.setInAnimatorProvider { view: View ->
            val anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
            anim.interpolator = PathInterpolator(0.42f, 0f, 1.0f, 1.0f)
            anim.duration = 200
            anim
        }
        builder.setOutAnimatorProvider { view: View ->
            val anim = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0f)
            anim.interpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1f)
            anim.duration = 200
            anim
        }
        // The success toast show is logged only when the popup actually appears, not when it is
        // requested.
        builder.show(object : PopupInterface.OnVisibilityListener {
            override fun onShow(popup: Popup) {
                logCollectSuccessToastShow()
            }
        })
    }

    private fun logCollectSuccessToastShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_SUCCESS_TOAST")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setShowIndex(mCallerContext.mPosition + 1)
                        .build()
                )
        )
    }

    private fun logCollectSuccessToastClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_SUCCESS_TOAST")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setShowIndex(mCallerContext.mPosition + 1)
                        .build()
                )
        )
    }

    /**
     * Logs under the TUBE_COLLECT_TUBE_POINT_TOAST element, unlike the success toast methods
     * above, with the same one-based show index.
     */
    private fun logBubbleButtonClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_TUBE_POINT_TOAST")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setShowIndex(mCallerContext.mPosition + 1)
                        .build()
                )
        )
    }

    private fun logBubbleShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_TUBE_POINT_TOAST")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setShowIndex(mCallerContext.mPosition + 1)
                        .build()
                )
        )
    }

    /**
     * Sends nothing unless the template is marked for ad log reporting. An add sends action type
     * 918 and a removal sends 919, each with the drama id as the serial id.
     */
    private fun logAdClick(isFavorite: Boolean) {
        if (!DetailInfoHelper.isReportAdlog(mAdTemplate)) {
            return
        }
        val logData = AdLogMetaData.obtainActionType(
            DetailInfoHelper.getAdInfo2(mAdTemplate),
            if (isFavorite) 918 else 919
        )
        AdPbReportManager.reportAdlog(
            logData.setExtData(
                AdLogExpParam.obtain()
                    .setSerialId(mTubeInfo.tubeId)
                    .build()
            )
        )
    }

    companion object {

        /**
         * JvmStatic exposes this as a static method on the presenter class to Java callers. It
         * needs the presenter so that a click on the guide can be logged.
         */
        @JvmStatic
        fun createGuideView(
            presenter: KCMPPhotoFavoritePresenter,
            popup: Popup,
            layoutInflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return inflateGuideView(
                presenter,
                popup,
                layoutInflater,
                container,
                savedInstanceState
            )
        }

        private fun inflateGuideView(
            presenter: KCMPPhotoFavoritePresenter,
            popup: Popup,
            layoutInflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // The guide is inflated from the service provider's context with no parent, so it does
            // not depend on the inflater or container that are passed in.
            val view = WrapperUtils.inflate(
                ServiceProvider.getContext(),
                R.layout.chase_tube_guide_toast_layout,
                null
            )
            val guideWrapLayout: ViewGroup = view.findViewById(R.id.guide_area)
            // A tap on the guide area opens the home page with argument "6", posts a sticky
            // tab-select event for CHASE, logs the click and closes the popup.
            guideWrapLayout.setOnClickListener { v: View? ->
                val task = ComponentsManager.get(
                    HomeComponent::class.java
                )
                task.gotoHomePage("6")
                // The event is posted as sticky, so a subscriber that registers after the home
                // page opens still receives it.
                EventBus.getDefault().postSticky(
                    MineTabSelectEvent("CHASE")
                )
                presenter.logCollectSuccessToastClick()
                popup.dismiss()
            }
            return view
        }

    }
}
