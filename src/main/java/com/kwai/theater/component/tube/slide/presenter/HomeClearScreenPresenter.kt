/*
 * Shows a clear-screen toggle on the home slide page, switches the shared clear-play mode on tap,
 * and reports show and click log events. onCreate looks up the container, the static icon and the
 * Lottie view. onBind then uses config to decide whether the control appears, and only in that
 * case wires the click handler and a loader listener that logs a show event. A tap swaps the icon
 * for a short animation, flips the mode and logs the click, while VideoClearScreenEvent posts keep
 * the mode and icon in step from outside.
 */
package com.kwai.theater.component.tube.slide.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.api.home.loader.DataFetcherListener
import com.kwai.theater.component.ct.home.loader.DataFetcherListenerAdapter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.home.HomeBasePresenter
import com.kwai.theater.component.slide.home.constant.SlideClearPlayMode
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.ObjectUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeClearScreenPresenter : HomeBasePresenter(), View.OnClickListener {

    private lateinit var mClearScreenContainer: View
    private lateinit var mClearScreenBtn: ImageView
    private lateinit var mClearScreenAnim: LottieAnimationView
    /**
     * Guards the listener block in updateViewStatus so the end/cancel adapter is passed to the
     * animation view only on the first tap, not once per tap.
     */
    private var mAnimListenerAdded = false

    /**
     * Assigned in onBind from the home page helper; onClick, the event handler and onDestroy all
     * read it, so they depend on onBind having run first.
     */
    private lateinit var mSlideClearPlayMode: SlideClearPlayMode

    /**
     * Registered only when the button is shown, and unregistered in onUnbind.
     */
    private val mDataFetcherListener: DataFetcherListener = object : DataFetcherListenerAdapter() {
        override fun onFinishLoading(
            success: Boolean,
            errorCode: Int,
            errorMsg: Int,
            hasMore: Boolean,
            resultData: List<CtAdTemplate>
        ) {
            super.onFinishLoading(
                success,
                errorCode,
                errorMsg,
                hasMore,
                resultData
            )
            // Reads the loader's full template list rather than resultData, so the show event is
            // tied to the first item of the whole feed, not of the page just loaded.
            val ctAdTemplates = mCallerContext.mDataLoader.templateList
            // Logs only when errorMsg is 0 and the list has at least one item; an empty list or a
            // nonzero value logs nothing.
            if (errorMsg == 0 && ObjectUtil.isNotEmpty(ctAdTemplates)) {
                logShow(ctAdTemplates[0])
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        mClearScreenContainer =
            findViewById(R.id.clear_screen_btn_container)
        mClearScreenBtn = findViewById(R.id.clear_screen_btn)
        mClearScreenAnim =
            findViewById(R.id.clear_screen_btn_anim)
    }

    override fun onBind() {
        super.onBind()
        mSlideClearPlayMode = mCallerContext.mHomePageHelper.mSlideClearPlayMode
        val clearScreenStyle = ConfigManagerSingle.getInstance().clearScreenStyle

        // The control appears only for clearScreenStyle 2 together with bannerAdRequestType 0; any
        // other pair hides the container and leaves the click handler and loader listener unset.
        if (clearScreenStyle == 2 && ConfigManagerSingle.getInstance().bannerAdRequestType == 0) {
            mClearScreenContainer.visibility = View.VISIBLE
            mClearScreenBtn.visibility = View.VISIBLE
            // The icon shows the action a tap will take: the open icon while the mode is closed,
            // the close icon while it is open.
            mClearScreenBtn.setImageResource(if (mSlideClearPlayMode.isClearScreenModelClose) R.drawable.clear_screen_open_icon else R.drawable.clear_screen_close_icon)
            mClearScreenContainer.setOnClickListener(this)
            mCallerContext.mDataLoader.registerDataFetcherListener(mDataFetcherListener)
        } else {
            mClearScreenContainer.visibility = View.GONE
        }
        // Registered whatever the config, so mode events still update state even when the button
        // is hidden.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaves clear-screen mode on teardown so the shared mode object is not left in the clear
        // state.
        mSlideClearPlayMode.exitClearScreenPlayMode()
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mDataLoader.unRegisterDataFetcherListener(mDataFetcherListener)
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        val currentAd: CtAdTemplate? = mCallerContext.mViewPager.currentData
        // A missing current item or an ad item is refused with a toast, and the mode stays
        // unchanged.
        if (currentAd == null || CtAdTemplateHelper.isAd(currentAd)) {
            AppToastUtil.showToast(context, "当前内容暂不支持清屏")
        } else {
            updateViewStatus()
        }
    }

    /**
     * Runs on the main thread because it changes the image view; it sets mode and icon from the
     * event value instead of toggling, so repeated events with the same value change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        if (event.clearScreenMode) {
            mSlideClearPlayMode.updateClearScreenModelOpen()
        } else {
            mSlideClearPlayMode.updateClearScreenModelClose()
        }
        mClearScreenBtn.setImageResource(
            if (!event.clearScreenMode)
                R.drawable.clear_screen_open_icon
            else
                R.drawable.clear_screen_close_icon
        )
    }

    /**
     * isClean true records button type CLEAN and false records EXIT; nothing is logged when the
     * pager has no current item.
     */
    private fun logClick(isClean: Boolean) {
        val adTemplate = mCallerContext.mViewPager.currentData
        if (adTemplate != null) {
            ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(adTemplate)
                    .setPageName(SlideLogHelper.getPageName(adTemplate))
                    .setElementName("TUBE_CLEAN_SCREEN_BUTTON")
                    .setElementParams(
                        ConanLogExpParam.obtain()
                            .setTubeInfo(adTemplate.tubeInfo)
                            .setButtonType(if (isClean) "CLEAN" else "EXIT")
                            .build()
                    )
            )
        }
    }

    /**
     * Always records button type EXIT, whatever the current mode is.
     */
    private fun logShow(adTemplate: CtAdTemplate) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(adTemplate)
                .setPageName(SlideLogHelper.getPageName(adTemplate))
                .setElementName("TUBE_CLEAN_SCREEN_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setTubeInfo(adTemplate.tubeInfo)
                        .setButtonType("EXIT").build()
                )
        )
    }

    private fun updateViewStatus() {
        // Captured before the mode flips, so the animation, icon, mode call and log type all
        // follow the state before the tap. For example, if the mode is open before the tap, this
        // plays the close animation, sets the open icon, exits the mode and logs EXIT.
        val isClearScreen = mSlideClearPlayMode.isClearScreenModelOpen
        mClearScreenAnim.h()
        mClearScreenAnim.k(true)
        val resId =
            if (isClearScreen) {
                R.raw.clear_screen_close_anim
            } else {
                R.raw.clear_screen_open_anim
            }
        mClearScreenAnim.setAnimation(resId)
        mClearScreenAnim.visibility = View.VISIBLE
        // The static button stays hidden while the animation plays; the end and cancel handlers
        // below bring it back and hide the animation, so either outcome restores the button.
        mClearScreenBtn.visibility = View.GONE
        mClearScreenBtn.setImageResource(
            if (isClearScreen)
                R.drawable.clear_screen_open_icon
            else
                R.drawable.clear_screen_close_icon
        )
        if (!mAnimListenerAdded) {
            mAnimListenerAdded = true
            mClearScreenAnim.d(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mClearScreenBtn.visibility = View.VISIBLE
                    mClearScreenAnim.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    mClearScreenBtn.visibility = View.VISIBLE
                    mClearScreenAnim.visibility = View.GONE
                }
            })
        }
        // The mode flips here, after the views are set up; logClick then receives the new state,
        // so entering clear mode logs CLEAN.
        if (isClearScreen) {
            mSlideClearPlayMode.exitClearScreenPlayMode()
        } else {
            mSlideClearPlayMode.enterClearScreenPlayMode()
        }
        mClearScreenAnim.p()
        logClick(isClearScreen.not())
    }
}
