/*
 * Shows a collect button on a detail panel for a tube that is not yet favorited, and on tap sends
 * a request to add it to favorites. onCreate picks the styling and the Lottie asset. onBind reads
 * the entering template, shows or hides the tip, and logs a show event. A tap passes a gid/login
 * check and an in-flight guard before the request is sent. On success the code logs the result,
 * plays the Lottie, fades the tip out, and marks the tube as favorited; onDestroy and onUnbind
 * stop later work.
 */
package com.kwai.theater.component.slide.detail.panel.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter
import com.kwai.theater.component.base.favorite.FavoriteRequestManager
import com.kwai.theater.component.base.utils.CollectChaseTextHelper
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.panel.mvp.DetailPageBasePresenter
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.velbeno.gifshow.log.model.LogEventBuilder

class DetailPageCollectPresenter : DetailPageBasePresenter(), View.OnClickListener {
    /**
     * Holds the latest alpha fade. A new one is created each time the Lottie finishes, and
     * onUnbind cancels it if it is still running.
     */
    private var mAnimator: ObjectAnimator? = null
    /**
     * True from sending a request until its success or error callback runs; taps in between are
     * ignored.
     */
    private var mIsRequesting = false
    private lateinit var mAdTemplate: DetailInfo
    private lateinit var mTubeInfo: TubeInfo
    /**
     * Set only in onDestroy and read only in onSuccess, so a reply that arrives after destroy does
     * not touch views or show a toast.
     */
    private var mIsDestroy = false
    /**
     * Kept per presenter instance rather than per bind, so later binds reuse the single end
     * listener already on the Lottie view.
     */
    private var mAnimListenerAdded = false

    internal lateinit var mPanelCollectTip: View
    private lateinit var mPanelCollectText: TextView
    private lateinit var mPlayingAnim: LottieAnimationView

    override fun onCreate() {
        super.onCreate()
        mPanelCollectTip = findViewById(R.id.tube_panel_collect_tip)
        mPanelCollectText = findViewById(R.id.tube_panel_collect_text)
        mPlayingAnim = findViewById(R.id.tube_panel_collect_anim)
        // Background, text colour and Lottie asset are chosen together, so each style keeps its
        // own matching set.
        val showNew = UI2.isNewRecStyle()
        if (showNew) {
            mPanelCollectTip.setBackgroundResource(R.drawable.detail_panel_tab_bg)
            mPanelCollectText.setTextColor(Color.parseColor("#F7E9FF"))
            mPlayingAnim.setAnimation(R.raw.detail_panel_collect_play2)
        } else {
            mPanelCollectTip.setBackgroundResource(R.drawable.tube_panel_tab_bg)
            mPanelCollectText.setTextColor(Color.parseColor("#FFFFFF"))
            mPlayingAnim.setAnimation(R.raw.detail_panel_collect_play)
        }
        // Sets RESTART, but no repeat count is set here, so by default the animation plays once
        // and then fires the end listener.
        mPlayingAnim.repeatMode = LottieDrawable.RESTART
    }

    override fun onBind() {
        super.onBind()
        // Re-read on every bind; mTubeInfo is taken from the template's tubeInfo at this point.
        mAdTemplate = mCallerContext.mTubePanelParam.mEnterTemplate
        mTubeInfo = mAdTemplate.tubeInfo
        if (!mTubeInfo.isFavorite) {
            // Alpha is reset to 1 because an earlier fade may have left a reused view at 0.
            mPanelCollectTip.alpha = 1f
            mPanelCollectTip.visibility = View.VISIBLE
            mPanelCollectTip.setOnClickListener(this)
            logCollectShow()
        } else {

            // Already-favorited tubes get no button and log no show event.
            mPanelCollectTip.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        requestCollectAdd()
    }

    // 关闭收藏动画
    private fun closeCollectTipAnim() {
        // Returns early when the tip is hidden, for example after an earlier fade ended in GONE,
        // so nothing plays.
        if (mPanelCollectTip.visibility != View.VISIBLE) return
        mPlayingAnim.visibility = View.VISIBLE
        // Cancelling first makes a repeated call restart the Lottie from its first frame instead
        // of continuing the current run.
        mPlayingAnim.cancelAnimation()
        mPlayingAnim.playAnimation()
        // The listener is added once per view, so a second close on the same view starts one fade.
        if (mAnimListenerAdded) return
        mAnimListenerAdded = true
        mPlayingAnim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                try {
                    // The fade is built inside the Lottie end callback, so it starts only after
                    // the Lottie finishes. It runs alpha from 1 to 0 over 300 ms and then sets the
                    // tip to GONE.
                    mAnimator = ObjectAnimator.ofFloat(
                        mPanelCollectTip,
                        View.ALPHA, 1.0f, 0.0f,
                    )
                    mAnimator?.duration = 300
                    mAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            mPanelCollectTip.visibility = View.GONE
                        }
                    })
                    mAnimator?.start()
                } catch (throwable: Throwable) {
                    ServiceProvider.reportSdkCaughtException(throwable)
                }
            }
        })
    }

    /**
     * Returns true and opens the login page only when the stored egid is empty and the user is not
     * logged in. With an empty egid and a logged-in user it returns false and the request goes
     * ahead.
     */
    private fun hitGidException(): Boolean {
        if (TextUtils.isEmpty(KvUtils.getEGid()) && !LoginManager.getInstance().isLogin) {
            ComponentsManager.get(LoginComponent::class.java).goLoginPage(activity)
            return true
        }
        return false
    }


    private fun logClick() {
        ConanLogReporter.logClickEvent(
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
        )
    }

    private fun logCollectShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setButtonPos("POPUP")
                        .build()
                )
        )
    }

    /**
     * Builds an element package and a URL package and sends them as one task event. Any failure is
     * reported instead of thrown.
     */
    private fun logResult() {
        try {
            val photoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate)
            val elementPackage = ClientEvent.ElementPackage()
            elementPackage.action2 =
                "TUBE_COLLECT_TUBE_RESULT"
            elementPackage.params = ConanLogExpParam.obtain()
                .setTubeInfo(mAdTemplate.tubeInfo)
                .setButtonResult("collect")
                .setEnterAction("FEED")
                .setButtonPos("POPUP")
                .setEpisodeNumber(CtPhotoInfoHelper.getEpisodeNumber(photoInfo))
                .setCtAdTemplate(mAdTemplate)
                .build()
            val urlPackage = ClientEvent.UrlPackage().apply {
                page2 = "TUBE_INTRODUCE_DETAIL"
                params = ConanLogExpParam.obtain()
                    .setTubeInfo(mTubeInfo)
                    .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                    .build()
            }
            ConanLogReporter.logTaskEvent(
                mTubeInfo, LogEventBuilder.TaskEventBuilder.newBuilder(
                    7,
                    "TUBE_COLLECT_TUBE_RESULT"
                ).setUrlPackage(urlPackage).setElementPackage(elementPackage)
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    private fun requestCollectAdd() {
        // The login redirect is checked first, so a redirected tap neither sets mIsRequesting nor
        // logs a click.
        if (hitGidException()) {
            return
        }
        if (mIsRequesting) return
        mIsRequesting = true
        // The click is logged before the request, so it is recorded whether or not the request
        // succeeds.
        logClick()
        FavoriteRequestManager.getInstance().requestCollect(true, listOf(mTubeInfo),
            object : FavoriteRequestListenerAdapter() {
                override fun onSuccess() {
                    // Cleared before the destroy check, so the flag is reset even when the rest of
                    // the handler is skipped.
                    mIsRequesting = false
                    if (mIsDestroy) {
                        return
                    }
                    logResult()
                    closeCollectTipAnim()
                    // Both references are marked favorited, so the next onBind for this tube hides
                    // the tip.
                    mTubeInfo.isFavorite = true
                    mAdTemplate.tubeInfo.isFavorite = true
                    val text = CollectChaseTextHelper.getCollectToastText(true)
                    AppToastUtil.showToast(context, text)
                }

                override fun onError(code: Int, errorMsg: String) {
                    super.onError(code, errorMsg)
                    // On error only the guard is cleared; the tip stays visible and clickable so
                    // the user can tap again.
                    mIsRequesting = false
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        mIsDestroy = true
    }

    override fun onUnbind() {
        super.onUnbind()
        // Cancelling an ObjectAnimator also fires its end listener, so a cancelled fade still sets
        // the tip to GONE. The Lottie itself is not cancelled here.
        if (mAnimator?.isRunning == true) {
            mAnimator?.cancel()
        }
    }
}
