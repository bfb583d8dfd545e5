/*
 * Drives the clear-screen toggle button on the slide detail page, using the clear-screen state
 * that the home page helper holds. When the configured style equals 2, onBind shows the button,
 * picks its icon from that state, and hooks up the click handler and the data-loader listener. A
 * click on non-ad content runs updateViewStatus. That method plays a Lottie animation in place of
 * the static button, flips the mode, passes a BannerClearScreenEvent to the event bus, and logs
 * the click. onVideoClearScreenEvent is a main-thread subscriber that applies a mode change
 * arriving as VideoClearScreenEvent, without animation or logging.
 */
package com.kwai.theater.component.slide.detail.presenter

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
import com.kwai.theater.component.model.event.BannerClearScreenEvent
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.home.constant.SlideClearPlayMode
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.ObjectUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus

class HomeClearScreenPresenter : DetailBasePresenter(), View.OnClickListener {

    /**
     * This is lateinit and is only assigned in onBind, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSlideClearPlayMode: SlideClearPlayMode
    private lateinit var mClearScreenContainer: View
    private lateinit var mClearScreenBtn: ImageView
    private lateinit var mClearScreenAnim: LottieAnimationView
    /**
     * Set the first time the listener object is passed to mClearScreenAnim, so repeated clicks
     * pass it only once per presenter.
     */
    private var mAnimListenerAdded = false

    override fun onCreate() {
        super.onCreate()
        // The views are looked up once here, and onBind and the click path assume they exist.
        mClearScreenContainer = findViewById(R.id.new_clear_screen_btn_container)
        mClearScreenBtn = findViewById(R.id.new_clear_screen_btn)
        mClearScreenAnim = findViewById(R.id.new_clear_screen_btn_anim)
    }

    override fun onBind() {
        super.onBind()
        // The mode object lives on the home page helper, not in this presenter, so changes made
        // here land in the helper's object.
        mSlideClearPlayMode = mCallerContext.mHomePageHelper.mSlideClearPlayMode
        val clearScreenStyle = ConfigManagerSingle.getInstance().clearScreenStyle
        // Only style 2 shows the button and wires the click and load callbacks. Any other value
        // hides the container and attaches neither.
        if (clearScreenStyle == 2) {
            mClearScreenContainer.visibility = View.VISIBLE
            mClearScreenBtn.visibility = View.VISIBLE
            var resId = R.drawable.clear_screen_new_close_btn
            // The icon reflects the current mode: a closed mode shows the open icon, and otherwise
            // the close button is shown.
            if (mSlideClearPlayMode.isClearScreenModelClose) {
                resId = R.drawable.clear_screen_new_open_icon
            }
            mClearScreenBtn.setImageResource(resId)
            mClearScreenContainer.setOnClickListener(this)
            mCallerContext.mHomePageHelper.mDataLoader.registerDataFetcherListener(
                mDataFetcherListener
            )
        } else {
            mClearScreenContainer.visibility = View.GONE
        }
        EventBus.c().o(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mHomePageHelper.mDataLoader.unRegisterDataFetcherListener(
            mDataFetcherListener
        )
        EventBus.c().r(this)
    }

    override fun onClick(v: View?) {
        val currentData = mCallerContext.mViewPager.currentData
        // An empty pager position or an ad template cannot be cleared. A toast is shown and the
        // mode stays unchanged.
        if (currentData == null || CtAdTemplateHelper.isAd(currentData)) {
            AppToastUtil.showToast(context, "当前内容暂不支持清屏")
            return
        }
        updateViewStatus()
    }

    private fun updateViewStatus() {
        // This snapshot is taken before the toggle, and every branch below uses the pre-toggle
        // value. Example: if the mode is open, the close animation plays, the open icon is set,
        // the mode exits, and logClick(false) records EXIT.
        val isClearMode = mSlideClearPlayMode.isClearScreenModelOpen
        mClearScreenAnim.h()
        mClearScreenAnim.k(true)
        var res = R.raw.clear_screen_new_open_anim
        if (isClearMode) {
            res = R.raw.clear_screen_new_close_anim
        }
        mClearScreenAnim.setAnimation(res)
        // The animation temporarily replaces the static button. The listener below swaps them back
        // when the animation ends or is cancelled.
        mClearScreenAnim.visibility = View.VISIBLE
        mClearScreenBtn.visibility = View.GONE
        // The icon set here matches the state after the toggle, but it stays hidden until the
        // animation finishes.
        var resId = R.drawable.clear_screen_new_close_btn
        if (isClearMode) {
            resId = R.drawable.clear_screen_new_open_icon
        }
        mClearScreenBtn.setImageResource(resId)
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
        // The first flag of BannerClearScreenEvent matches the mode being entered: false on exit
        // and true on enter.
        if (isClearMode) {
            EventBus.c().j(BannerClearScreenEvent(false, false))
            mSlideClearPlayMode.exitClearScreenPlayMode()
        } else {
            EventBus.c().j(BannerClearScreenEvent(true, false))
            mSlideClearPlayMode.enterClearScreenPlayMode()
        }
        mClearScreenAnim.p()
        // The argument is the new state: true means clear mode was just entered.
        logClick(!isClearMode)
    }

    private fun logClick(isCleanMode: Boolean) {
        val currentData = mCallerContext.mViewPager.currentData
        if (currentData == null) {
            return
        }
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(currentData)
                .setPageName(SlideLogHelper.getPageName(currentData))
                .setElementName("TUBE_CLEAN_SCREEN_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeInfo(currentData.tubeInfo)
                        .setButtonType(if (isCleanMode) "CLEAN" else "EXIT")
                        .build()
                )
        )
    }

    /**
     * Created once per presenter, so the same instance is passed to both register and unregister.
     */
    private val mDataFetcherListener: DataFetcherListener =
        object : DataFetcherListenerAdapter() {
            override fun onFinishLoading(
                isSuccess: Boolean,
                errorCode: Int,
                count: Int,
                hasMore: Boolean,
                resultData: List<CtAdTemplate>
            ) {
                super.onFinishLoading(isSuccess, errorCode, count, hasMore, resultData)
                val data = mCallerContext.mHomePageHelper.mDataLoader.templateList
                // A show is logged only when a load finishes with a count of 0 while the loader's
                // list is non-empty, and it uses the first template in that list.
                if (count == 0 && ObjectUtil.isNotEmpty(data)) {
                    logShow(data[0])
                }
            }
        }

    /**
     * Reports a show of the clear-screen button for the given template, always with button type
     * EXIT.
     */
    private fun logShow(template: CtAdTemplate) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(template)
                .setPageName(SlideLogHelper.getPageName(template))
                .setElementName("TUBE_CLEAN_SCREEN_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeInfo(template.tubeInfo)
                        .setButtonType("EXIT")
                        .build()
                )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        // This path only updates the mode, the banner event and the icon. It plays no animation
        // and logs nothing.
        if (event.clearScreenMode) {
            EventBus.c().j(BannerClearScreenEvent(true, false))
            mSlideClearPlayMode.updateClearScreenModelOpen()
        } else {
            EventBus.c().j(BannerClearScreenEvent(false, false))
            mSlideClearPlayMode.updateClearScreenModelClose()
        }
        // Same icon rule as in onBind: a closed clear-screen mode shows the open icon.
        var resId = R.drawable.clear_screen_new_close_btn
        if (!event.clearScreenMode) {
            resId = R.drawable.clear_screen_new_open_icon
        }
        mClearScreenBtn.setImageResource(resId)
    }
}
