/*
 * Drives the clear-screen toggle button on the home slide page. onCreate looks up the container,
 * icon and animation views. onBind shows the button only for one config combination, sets its icon
 * from the current mode, wires the click and a data-load listener, and subscribes to EventBus. A
 * click flips the shared SlideClearPlayMode, plays an animation in place of the icon, and logs the
 * click. VideoClearScreenEvent keeps the mode and icon in sync, and onDestroy leaves clear-screen
 * mode.
 */
package com.kwai.theater.component.slide.detail.home.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.api.home.loader.DataFetcherListener
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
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
    private lateinit var mSlideClearPlayMode: SlideClearPlayMode
    /**
     * Becomes true on the first toggle and stays true, so the block passed to the animation view's
     * d call runs only once per presenter instance.
     */
    private var mAnimListenerAdded = false

    override fun onCreate() {
        super.onCreate()
        mClearScreenContainer = findViewById(R.id.clear_screen_btn_container)
        mClearScreenBtn = findViewById(R.id.clear_screen_btn) as ImageView
        mClearScreenAnim = findViewById(R.id.clear_screen_btn_anim) as LottieAnimationView
    }

    override fun onBind() {
        super.onBind()
        mSlideClearPlayMode = mCallerContext.mHomePageHelper.mSlideClearPlayMode
        val clearStyle = ConfigManagerSingle.getInstance().clearScreenStyle
        // For example, clearScreenStyle 2 with bannerAdRequestType 0 shows the button. Style 2
        // with type 1, or any other style, hides the container and registers neither the click nor
        // the data listener.
        val useConanClearScreen =
            clearStyle == 2 && ConfigManagerSingle.getInstance().bannerAdRequestType == 0
        if (useConanClearScreen) {
            mClearScreenContainer.visibility = View.VISIBLE
            mClearScreenBtn.visibility = View.VISIBLE
            mClearScreenBtn.setImageResource(
                if (mSlideClearPlayMode.isClearScreenModelClose()) {
                    R.drawable.clear_screen_open_icon
                } else {
                    R.drawable.clear_screen_close_icon
                }
            )
            mClearScreenContainer.setOnClickListener(this)
            mCallerContext.mDataLoader.registerDataFetcherListener(mDataFetcherListener)
        } else {
            mClearScreenContainer.visibility = View.GONE
        }
        // Registration happens on both branches, so mode events are tracked even while the button
        // is hidden.
        EventBus.getDefault().register(this)
    }

    override fun onClick(v: View?) {
        val currentData: DetailInfo? = mCallerContext.mViewPager.getCurrentData()
        // A null current item or a feed ad only shows a toast. The mode, icon and log stay
        // untouched.
        if (currentData == null || DetailInfoHelper.isFeedAd(currentData)) {
            AppToastUtil.showToast(context, "当前内容暂不支持清屏")
        } else {
            updateViewStatus()
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mDataLoader.unRegisterDataFetcherListener(mDataFetcherListener)
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving clear-screen mode on destroy keeps the shared mode from staying on after this
        // presenter is gone.
        mSlideClearPlayMode.exitClearScreenPlayMode()
    }

    private fun updateViewStatus() {
        // The mode is read once before it is flipped, so the animation, icon and log all follow
        // the state before the click. If the mode was open, this gives the close animation, the
        // open icon and an EXIT log.
        val isClearScreenModeOpen: Boolean = mSlideClearPlayMode.isClearScreenModelOpen()
        mClearScreenAnim.h() // 停止正在运行的动画
        mClearScreenAnim.k(true)
        mClearScreenAnim.setAnimation(
            if (isClearScreenModeOpen) {
                R.raw.clear_screen_close_anim
            } else {
                R.raw.clear_screen_open_anim
            }
        )
        // The animation view stands in for the icon while it plays. The AnimatorListenerAdapter
        // below shows the icon again and hides the animation when an animation ends or is
        // cancelled.
        mClearScreenAnim.visibility = View.VISIBLE
        mClearScreenBtn.visibility = View.GONE
        mClearScreenBtn.setImageResource(
            if (isClearScreenModeOpen) {
                R.drawable.clear_screen_open_icon
            } else {
                R.drawable.clear_screen_close_icon
            }
        )
        if (!mAnimListenerAdded) {
            mAnimListenerAdded = true
            mClearScreenAnim.d(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    mClearScreenBtn.visibility = View.VISIBLE
                    mClearScreenAnim.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    mClearScreenBtn.visibility = View.VISIBLE
                    mClearScreenAnim.visibility = View.GONE
                }
            })
        }
        // The mode flips only after the views are set up. The log receives the negated old state,
        // so a click made while the mode was closed logs CLEAN.
        if (isClearScreenModeOpen) {
            mSlideClearPlayMode.exitClearScreenPlayMode()
        } else {
            mSlideClearPlayMode.enterClearScreenPlayMode()
        }
        mClearScreenAnim.p() // 开始运行动画
        logClick(!isClearScreenModeOpen)
    }

    private fun logShow(info: DetailInfo) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(info)
                .setPageName(SlideLogHelper.getPageName(info))
                .setElementName("TUBE_CLEAN_SCREEN_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain().setTubeInfo(info.tubeInfo)
                        .setButtonType("EXIT")
                        .build()
                )
        )
    }

    private fun logClick(isClean: Boolean) {
        // Reads the current item again rather than taking it from onClick. With no current item,
        // nothing is logged.
        val currentData: DetailInfo? = mCallerContext.mViewPager.getCurrentData()
        if (currentData != null) {
            ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(currentData)
                    .setPageName(SlideLogHelper.getPageName(currentData))
                    .setElementName("TUBE_CLEAN_SCREEN_BUTTON")
                    .setElementParams(
                        ConanLogExpParam.obtain().setTubeInfo(currentData.tubeInfo)
                            .setButtonType(if (isClean) "CLEAN" else "EXIT")
                            .build()
                    )
            )
        }
    }

    /**
     * After each load, a result code of 0 with a non-empty template list logs one button show for
     * the first template. That list is read from the data loader, not taken from dataList.
     */
    private val mDataFetcherListener: DataFetcherListener = object : DataFetcherListenerAdapter() {
        override fun onFinishLoading(
            success: Boolean,
            pageIndex: Int,
            resultCode: Int,
            isCache: Boolean,
            dataList: List<DetailInfo>
        ) {
            super.onFinishLoading(success, pageIndex, resultCode, isCache, dataList)
            val templateList: List<DetailInfo> = mCallerContext.mDataLoader.templateList
            if (resultCode == 0 && ObjectUtil.isNotEmpty(templateList)) {
                logShow(templateList[0])
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        // 同步 VideoClearScreenEvent 当前是否清屏影响 clear_screen_btn
        val clearScreenMode = event.getClearScreenMode()
        if (clearScreenMode) {
            mSlideClearPlayMode.updateClearScreenModelOpen()
        } else {
            mSlideClearPlayMode.updateClearScreenModelClose()
        }
        mClearScreenBtn.setImageResource(
            if (!event.getClearScreenMode()) {
                R.drawable.clear_screen_open_icon
            } else {
                R.drawable.clear_screen_close_icon
            }
        )
    }
}
