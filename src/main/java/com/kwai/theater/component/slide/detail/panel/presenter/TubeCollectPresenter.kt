/*
 * Shows a collect tip in the tube panel while the tube is not a favorite and turns a tap on it
 * into a favorite request. collectTube sends logged-out users to the login page, drops taps while
 * a request is pending, reports the click and calls FavoriteManager; on success it reports the
 * result, animates and fades the tip, marks the tube favorite and shows a toast. The views are
 * looked up in onInitViews and read in onBind, so the lateinit fields need that order, and the
 * destroyed flag keeps late callbacks away from an unbound panel.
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
import com.kwai.theater.component.base.favorite.FavoriteCallbackAdapter
import com.kwai.theater.component.base.favorite.FavoriteManager
import com.kwai.theater.component.base.utils.FavoriteListName
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.EpisodeHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.PhotoInfo
import com.kwai.theater.component.slide.detail.DetailDrawables
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.ClearScreenResources
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.panel.mvp.PanelPresenter
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.velbeno.gifshow.log.model.LogEventBuilder

class TubeCollectPresenter : PanelPresenter(), View.OnClickListener {

    private lateinit var mPanelCollectTip: View
    private lateinit var mPanelCollectText: TextView
    private lateinit var mPlayingAnim: LottieAnimationView
    /**
     * Detail info the panel was opened with, taken from the caller context on every bind and used
     * for all reports.
     */
    private lateinit var mAdTemplate: DetailInfo
    /**
     * Tube of mAdTemplate as read at bind; the favorite request and the result report use this
     * reference.
     */
    private lateinit var mTubeInfo: TubeInfo
    // Set while a favorite request is in flight to ignore repeated clicks
    private var collecting = false
    /**
     * Set on unbind so a late favorite callback does not touch views or report after the panel is
     * gone; cleared again on bind.
     */
    private var destroyed = false
    /**
     * Fade-out of the tip, kept so that onDestroy can cancel it while it runs.
     */
    private var alphaAnimator: ObjectAnimator? = null
    /**
     * Once true it stays true for the life of the presenter, since nothing here clears it.
     */
    private var animListenerAdded = false

    override fun onBind() {
        super.onBind()
        // Cleared on each bind so that callbacks for requests made during this binding are handled
        // again.
        destroyed = false
        mAdTemplate = mCallerContext.mTubePanelParam.mEnterTemplate
        mTubeInfo = mAdTemplate.tubeInfo
        // Alpha is reset to 1 because an earlier fade on this view leaves it at 0 and GONE; the
        // exposure is reported only when the tip is shown.
        if (!mTubeInfo.isFavorite) {
            mPanelCollectTip.alpha = 1f
            mPanelCollectTip.visibility = View.VISIBLE
            mPanelCollectTip.setOnClickListener(this)
            reportCollectExposure()
        } else {
            mPanelCollectTip.visibility = View.GONE
        }
    }

    override fun onInitViews() {
        super.onInitViews()
        mPanelCollectTip = findViewById(SlideDetailResourceIds.tube_panel_collect_tip)
        mPanelCollectText = findViewById(SlideDetailResourceIds.tube_panel_collect_text) as TextView
        mPlayingAnim = findViewById(SlideDetailResourceIds.tube_panel_collect_anim) as LottieAnimationView
        if (ThemeUtils.isThemeEnabled()) {
            mPanelCollectTip.setBackgroundResource(DetailDrawables.tube_panel_collect_tip_bg_themed)
            mPanelCollectText.setTextColor(Color.parseColor("#F7E9FF"))
            mPlayingAnim.setAnimation(ClearScreenResources.tube_panel_collect_anim_themed)
        } else {
            mPanelCollectTip.setBackgroundResource(DetailDrawables.tube_panel_collect_tip_bg)
            mPanelCollectText.setTextColor(Color.parseColor("#FFFFFF"))
            mPlayingAnim.setAnimation(ClearScreenResources.tube_panel_collect_anim)
        }
        mPlayingAnim.repeatMode = LottieDrawable.RESTART
    }

    override fun onUnbind() {
        super.onUnbind()
        destroyed = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a running fade is cancelled; alphaAnimator stays null if no collect has succeeded.
        if (alphaAnimator?.isRunning == true) {
            alphaAnimator?.cancel()
        }
    }

    // Plays the collect animation, then fades the tip out and hides it
    private fun playCollectAnimation() {
        // If onBind hid the tip because the tube was already a favorite, nothing plays.
        if (mPanelCollectTip.visibility != View.VISIBLE) {
            return
        }
        mPlayingAnim.visibility = View.VISIBLE
        mPlayingAnim.j()
        mPlayingAnim.r()
        // The listener is added once per view, so a second close on the same view starts one fade.
        if (animListenerAdded) {
            return
        }
        animListenerAdded = true
        mPlayingAnim.f(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                try {
                    // After the collect animation ends, the tip fades from alpha 1 to 0 over 300
                    // ms and is set GONE at the end, so it no longer takes taps.
                    alphaAnimator = ObjectAnimator.ofFloat(mPanelCollectTip, View.ALPHA, 1f, 0f)
                    alphaAnimator?.duration = 300
                    alphaAnimator?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            mPanelCollectTip.visibility = View.GONE
                        }
                    })
                    alphaAnimator?.start()
                } catch (throwable: Throwable) {
                    // If building the fade fails, the error is reported and the tip stays visible.
                    ServiceProvider.reportException(throwable)
                }
            }
        })
    }

    /**
     * True only when the app user id is empty and LoginManager also says not logged in; either
     * sign of a user counts as logged in.
     */
    private val isNotLoggedIn: Boolean
        get() = (TextUtils.isEmpty(AppUtils.getUserId()) && !LoginManager.getInstance().isLoggedIn)

    /**
     * Returns true after opening the login page so that the caller stops; the collect is not
     * resumed after login and needs another tap.
     */
    private fun redirectToLoginIfNeeded(): Boolean {
        if (isNotLoggedIn) {
            ComponentManager.getComponent(
                LoginComponent::class.java
            ).openLoginPage(activity)
            return true
        }
        return false
    }

    private fun reportCollectClick() {
        ConanReporter.reportClick(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(
                    ConanRequestParams.create()
                        .setDetailInfo(mAdTemplate)
                        .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                        .toJsonString()
                )
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanRequestParams.create()
                        .setTubeInfo(mAdTemplate.tubeInfo)
                        .setTitle("collect")
                        .setLockReason("POPUP")
                        .setCoverUrl("FEED")
                        .setDetailInfo(mAdTemplate)
                        .toJsonString()
                )
        )
    }

    /**
     * Sent from onBind each time the tip is made visible, so a rebind of a non-favorite tube
     * reports a new exposure.
     */
    private fun reportCollectExposure() {
        ConanReporter.reportShow(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(mAdTemplate)
                        .setLockReason("POPUP")
                        .toJsonString()
                )
        )
    }

    /**
     * Unlike the click and show reports, this builds a task event by hand; errors are reported,
     * not thrown, so onSuccess goes on to the animation.
     */
    private fun reportCollectResult() {
        try {
            val photoInfo: PhotoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate)
            val elementPackage = ClientEvent.ElementPackage().apply {
                action2 = "TUBE_COLLECT_TUBE_RESULT"
                params = ConanRequestParams.create()
                    .setTubeInfo(mAdTemplate.tubeInfo)
                    .setSign("collect")
                    .setCoverUrl("FEED")
                    .setLockReason("POPUP")
                    .setPosition(EpisodeHelper.getPosition(photoInfo))
                    .setDetailInfo(mAdTemplate)
                    .toJsonString()
            }
            val urlPackage = ClientEvent.UrlPackage().apply {
                page2 = "TUBE_INTRODUCE_DETAIL"
                params = ConanRequestParams.create()
                    .setTubeInfo(mTubeInfo)
                    .setPageType(if (mCallerContext.mTubePanelParam.mIsFullPage) "FULL" else "HALF")
                    .toJsonString()
            }
            val builder = LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT")
                .setUrlPackage(urlPackage)
                .setElementPackage(elementPackage)
            ConanReporter.reportTaskEvent(mTubeInfo, builder)
        } catch (throwable: Throwable) {
            ServiceProvider.reportException(throwable)
        }
    }

    private fun collectTube() {
        // Login is checked before the pending flag, so a logged-out tap never sets collecting.
        if (redirectToLoginIfNeeded()) {
            return
        }
        if (collecting) {
            return
        }
        // Set before the request and cleared in both callbacks, so at most one request is pending
        // at a time.
        collecting = true
        reportCollectClick()
        FavoriteManager.getInstance().favoriteTubeInfos(true, listOf(mTubeInfo), object : FavoriteCallbackAdapter() {
            override fun onSuccess() {
                // Cleared before the destroyed check, so a request that finishes after unbind
                // still lets a later binding collect.
                collecting = false
                if (destroyed) {
                    return
                }
                reportCollectResult()
                playCollectAnimation()
                // Marks both the cached reference and what mAdTemplate.tubeInfo returns now, so a
                // later bind with this template takes the favorite branch and hides the tip.
                mTubeInfo.isFavorite = true
                mAdTemplate.tubeInfo.isFavorite = true
                ToastUtils.show(context, FavoriteListName.getName(true))
            }

            // Only the pending flag is cleared here; the tip stays visible for another tap, and
            // anything else comes from the adapter's onError.
            override fun onError(i: Int, errorMsg: String) {
                super.onError(i, errorMsg)
                collecting = false
            }
        })
    }

    /**
     * Registered on the tip only in onBind's not-favorite branch.
     */
    override fun onClick(v: View) {
        collectTube()
    }
}
