/*
 * Shows a collect button on the detail panel for a tube not yet marked favorite, and on tap sends
 * a collect request. onCreate finds the views and registers an end listener on the Lottie view,
 * and onBind reads the entry template and decides whether the tip is visible. onClick leads into
 * requestCollectAdd, which logs the click and sends the request. On success the favorite flags are
 * set, a toast shows, and closeCollectTipAnim runs; when the Lottie animation ends, a 300 ms fade
 * hides the tip. mIsRequesting blocks repeat taps while a request is in flight, and mIsDestroy
 * stops success handling after teardown.
 */
package com.kwai.theater.component.panel.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.theater.component.api.CtTubeComponents
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter
import com.kwai.theater.component.base.favorite.FavoriteRequestManager
import com.kwai.theater.component.base.utils.CollectChaseTextHelper
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.model.response.model.PhotoInfo
import com.kwai.theater.component.panel.mvp.DetailPageBasePresenter
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.velbeno.gifshow.log.model.LogEventBuilder

class DetailPageCollectPresenter : DetailPageBasePresenter(), View.OnClickListener {
    /**
     * Set in onBind from the caller context; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdTemplate: CtAdTemplate
    private lateinit var mTubeInfo: TubeInfo

    private lateinit var mPanelCollectTip: View
    private lateinit var mPanelCollectText: TextView
    /**
     * Fade-out animator, created anew each time the Lottie animation ends; kept so onUnbind can
     * cancel it.
     */
    private var mAnimator: ObjectAnimator? = null
    private lateinit var mPlayingAnim: LottieAnimationView
    /**
     * Set in onDestroy and never cleared; lets a late request callback skip its UI and logging
     * work.
     */
    private var mIsDestroy: Boolean = false
    /**
     * True from the start of a request until onSuccess or onError runs, so taps in between send
     * nothing.
     */
    private var mIsRequesting: Boolean = false

    private fun closeCollectTipAnim() {
        // If the tip is already hidden (favorite at bind, or already faded out), there is nothing
        // to animate.
        if (mPanelCollectTip.visibility != View.VISIBLE) {
            return
        }
        mPlayingAnim.visibility = View.VISIBLE
        mPlayingAnim.h()
        mPlayingAnim.p()
    }

    private fun hitGidException(): Boolean {
        // An empty gid with no logged-in user sends the user to login instead of sending the
        // request; if the component is absent, true is still returned, so the tap does nothing.
        val gid = KvUtils.getEGid()
        if (TextUtils.isEmpty(gid) && !LoginManager.getInstance().isLogin) {
            val tubeComponents = ComponentsManager.get(CtTubeComponents::class.java)
            tubeComponents?.gotoLogin(activity)
            return true
        }
        return false
    }

    private fun logClick() {
        // Click event tagged with page type FULL or HALF from the panel parameter; it is logged
        // before the request outcome is known.
        val clickData: ClickMetaData =
            ClickMetaData.obtain(mAdTemplate)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                        .build()
                )
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeInfo(mAdTemplate.tubeInfo)
                        .setButtonType("collect")
                        .setButtonPos("POPUP")
                        .setEnterAction("FEED")
                        .setCtAdTemplate(mAdTemplate)
                        .build()
                )
        ConanLogReporter.logClickEvent(clickData)
    }

    private fun logCollectShow() {
        // Exposure event, sent from onBind each time the tip is shown.
        val showData: ShowMetaData =
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setButtonPos("POPUP")
                        .build()
                )
        ConanLogReporter.logElementShowEvent(showData)
    }

    private fun logResult() {
        // Any throwable raised while building or sending this log is reported, not rethrown, so a
        // logging fault cannot stop the success steps that follow it.
        try {
            val photoInfo: PhotoInfo = CtAdTemplateHelper.getPhotoInfo(mAdTemplate)
            val ep = ClientEvent.ElementPackage()
            ep.action2 = "TUBE_COLLECT_TUBE_RESULT"
            ep.params =
                ConanLogExpParam.obtain()
                    .setTubeInfo(mAdTemplate.tubeInfo)
                    .setButtonResult("collect")
                    .setEnterAction("FEED")
                    .setButtonPos("POPUP")
                    .setEpisodeNumber(CtPhotoInfoHelper.getEpisodeNumber(photoInfo))
                    .setCtAdTemplate(mAdTemplate)
                    .build()
            val up = ClientEvent.UrlPackage()
            up.page2 = "TUBE_INTRODUCE_DETAIL"
            // Page params use mTubeInfo, while the element params above use mAdTemplate.tubeInfo;
            // onBind assigns mTubeInfo from that same property.
            up.params =
                ConanLogExpParam.obtain()
                    .setTubeInfo(mTubeInfo)
                    .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                    .build()
            val builder: LogEventBuilder.TaskEventBuilder = LogEventBuilder.TaskEventBuilder
                .newBuilder(
                    7,
                    "TUBE_COLLECT_TUBE_RESULT"
                )
                .setUrlPackage(up)
                .setElementPackage(ep)
            ConanLogReporter.logTaskEvent(mTubeInfo, builder)
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    private fun requestCollectAdd() {
        // The login gate runs before the in-flight guard, so a redirect to login never sets
        // mIsRequesting.
        if (hitGidException()) {
            return
        }
        if (mIsRequesting) {
            return
        }
        mIsRequesting = true
        logClick()
        val listener: FavoriteRequestListenerAdapter =
            object : FavoriteRequestListenerAdapter() {
                // Only the flag is reset; the tip stays visible so the user can tap again.
                override fun onError(errorCode: Int, errorMsg: String) {
                    super.onError(errorCode, errorMsg)
                    mIsRequesting = false
                }

                override fun onSuccess() {
                    mIsRequesting = false
                    // mIsRequesting is cleared before this check, so the guard is released even
                    // after teardown.
                    if (mIsDestroy) {
                        return
                    }
                    logResult()
                    closeCollectTipAnim()
                    // Marking the tube as favorite means a later onBind hides the tip instead of
                    // showing it.
                    mTubeInfo.isFavorite = true
                    mAdTemplate.tubeInfo.isFavorite = true
                    AppToastUtil.showToast(
                        context,
                        CollectChaseTextHelper.getCollectToastText(true)
                    )
                }
            }
        val requestManager = FavoriteRequestManager.getInstance()
        // Sends a one-item list with the collect flag set to true; the listener receives the
        // outcome.
        requestManager.requestCollect(true, listOf(mTubeInfo), listener)
    }

    override fun onBind() {
        super.onBind()
        mAdTemplate = mCallerContext.mTubePanelParam.mEnterTemplate
        mTubeInfo = mAdTemplate.tubeInfo
        // Not favorite: alpha is reset to 1 because an earlier fade may have left it at 0. The tip
        // is then made visible, its click handler is attached and an exposure is logged.
        if (!mTubeInfo.isFavorite) {
            mPanelCollectTip.alpha = 1f
            mPanelCollectTip.visibility = View.VISIBLE
            mPanelCollectTip.setOnClickListener(this)
            mPanelCollectText.text = CollectChaseTextHelper.getCollectButtonText()
            logCollectShow()
        } else {
            // Already collected: the tip is hidden and no click listener is attached in this bind.
            mPanelCollectTip.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        requestCollectAdd()
    }

    override fun onCreate() {
        super.onCreate()
        // The views must be found here, before onBind reads these lateinit fields.
        mPanelCollectTip = findViewById(R.id.tube_panel_collect_tip)
        mPanelCollectText = findViewById(R.id.tube_panel_collect_text)
        mPlayingAnim = findViewById(R.id.tube_panel_collect_anim)
        mPlayingAnim.setAnimation(R.raw.detail_panel_collect_play)
        mPlayingAnim.repeatMode = ValueAnimator.RESTART
        // The end listener is added once here too, so each play fades the tip out once after the
        // animation finishes, however often closeCollectTipAnim runs.
        mPlayingAnim.d(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                try {
                    // Fades from alpha 1 to 0 over 300 ms, then sets GONE so the hidden tip no
                    // longer takes taps or space.
                    mAnimator = ObjectAnimator.ofFloat(
                        mPanelCollectTip, View.ALPHA, 1f, 0f
                    )
                    mAnimator?.setDuration(300)
                    mAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            mPanelCollectTip.visibility = View.GONE
                        }
                    })
                    mAnimator?.start()
                } catch (e: Throwable) {
                    ServiceProvider.reportSdkCaughtException(e)
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mIsDestroy = true
    }

    override fun onUnbind() {
        super.onUnbind()
        // A running fade is stopped on unbind; Android's cancel also calls onAnimationEnd, so the
        // tip still ends up GONE.
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator?.cancel()
        }
    }
}
