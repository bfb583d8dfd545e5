/*
 * Drives the clear-screen button in the slide detail top bar. It finds the button, its animation
 * view and their container, shows or hides the container by a config mode, and on each click flips
 * the shared ClearScreenController between OPEN and CLOSE. The button icon is kept in step with
 * the controller on bind, on each page attach, on each click and on each VideoClearScreenEvent.
 * The button's exposure is reported once per window tracked by the companion flag
 * clearScreenShown, which onStart resets and the data loader listener sets after the first
 * non-empty load. onBind must run before any listener fires, because it assigns the lateinit views
 * and controller they read.
 */
package com.kwai.theater.component.slide.detail.detail.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.api.home.loader.HomeLoadCallback
import com.kwai.theater.component.base.core.listener.BaseSlideListener
import com.kwai.theater.component.base.home.loader.DataLoaderListener
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.ClearScreenResources
import com.kwai.theater.component.slide.detail.DetailDrawables
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.home.constant.ClearScreenController
import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.utility.CollectionUtils3
import mr.c_2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClearScreenPresenter : DetailPresenter(), View.OnClickListener {

    companion object {

        /**
         * 清屏按钮曝光是否已上报
         */
        private var clearScreenShown: Boolean = false

        /**
         * The flag lives in the companion object, so every ClearScreenPresenter shares it: one
         * instance's onStart clears it for all, and one report sets it for all.
         */
        fun isClearScreenShown(): Boolean = clearScreenShown

        fun setClearScreenShown(shown: Boolean) {
            clearScreenShown = shown
        }
    }

    /**
     * 清屏按钮
     */
    lateinit var clearScreenBtn: ImageView

    /**
     * 清屏按钮点亮动画
     */
    lateinit var clearScreenAnim: LottieAnimationView

    /**
     * The animation view that already has the restore listener attached.
     */
    private var animListenerTarget: LottieAnimationView? = null

    /**
     * 清屏按钮容器
     */
    lateinit var clearScreenContainer: View

    /**
     * 清屏数据对象
     */
    lateinit var slideClearPlayMode: ClearScreenController

    /**
     * Reapplies the icon for the controller's current screenModel each time a page attaches, so
     * the new page matches the shared mode.
     */
    private val clearScreenListener: BaseSlideListener = object : BaseSlideListener() {
        override fun onPageAttached() {
            super.onPageAttached()
            clearScreenBtn.setImageResource(
                if (slideClearPlayMode.screenModel == ClearScreenModel.OPEN) DetailDrawables.clearScreenOnIcon else DetailDrawables.clearScreenOffIcon
            )
        }
    }

    override fun onBind() {
        super.onBind()
        // initViews has to run first, because every view used below is a lateinit assigned there.
        initViews()
        slideClearPlayMode = model.homeModel.slideClearPlayMode
        val clearBtnDisplayMode: Int = AppConfig.getInstance().getClearScreenBtnMode()
        // Only modes 2 and 3 show the button, wire the click and register the loader listener. Any
        // other value hides the container that initViews has just made visible.
        if (clearBtnDisplayMode == 2 || clearBtnDisplayMode == 3) {
            clearScreenContainer.visibility = View.VISIBLE
            clearScreenBtn.visibility = View.VISIBLE
            clearScreenBtn.setImageResource(
                if (slideClearPlayMode.screenModel == ClearScreenModel.OPEN) DetailDrawables.clearScreenOnIcon else DetailDrawables.clearScreenOffIcon
            )
            clearScreenContainer.setOnClickListener(this)
            // The listener is added only in the shown modes, while onStop removes it in every
            // case.
            model.homeModel.dataLoader.addListener(this.homeLoaderListener)
        } else {
            clearScreenContainer.visibility = View.GONE
        }
        c_2.c().o(this)
        model.pageListeners.add(clearScreenListener)
    }

    override fun onStart() {
        super.onStart()
        // Clearing the flag here allows the exposure to be reported again after a restart. The
        // reset is global because the flag is in the companion.
        clearScreenShown = false
    }

    override fun onStop() {
        super.onStop()
        // Undoes the registrations made in onBind, in the same set of three.
        model.homeModel.dataLoader.removeListener(this.homeLoaderListener)
        c_2.c().r(this)
        model.pageListeners.remove(clearScreenListener)
    }

    private fun initViews() {
        // Config chooses between homeModel.topContainer and this presenter's own top container.
        // The three clear-screen views are then looked up inside that root's top bar layout, and
        // onBind may hide the container again afterwards.
        val root = when (AppConfig.getInstance().useHomeTopContainer()) {
            true -> model.homeModel.topContainer
            else -> findView(SlideDetailResourceIds.slideTopContainer) as ViewGroup
        }.findViewById<View>(SlideDetailResourceIds.topBarLayout)

        clearScreenContainer = root.findViewById(SlideDetailResourceIds.clearScreenBtnContainer)
        clearScreenBtn = clearScreenContainer.findViewById(SlideDetailResourceIds.newClearScreenBtn)
        clearScreenAnim = clearScreenContainer.findViewById(SlideDetailResourceIds.newClearScreenBtnAnim)
        clearScreenContainer.visibility = View.VISIBLE
    }

    private val homeLoaderListener: HomeLoadCallback = object : DataLoaderListener() {
        override fun onLoadResult(
            loadSuccess: Boolean,
            pcursor: Int,
            positionOffset: Int,
            isLoadMore: Boolean,
            resultData: List<DetailInfo>
        ) {
            super.onLoadResult(loadSuccess, pcursor, positionOffset, isLoadMore, resultData)
            // The exposure uses the first item of the loader's full data list, not resultData, and
            // fires regardless of loadSuccess as long as that list is non-empty. The flag then
            // blocks further reports until the next onStart.
            val dataList = model.homeModel.dataLoader.getDataList()
            if (!isClearScreenShown() && CollectionUtils3.isNotEmpty(dataList)) {
                reportShowEvent(dataList[0])
                setClearScreenShown(true)
            }
        }
    }

    /**
     * cleanAction is true when the toggle moves into OPEN and is logged as CLEAN, while false is
     * logged as EXIT. Nothing is sent when the pager has no current data.
     */
    private fun reportCleanClick(cleanAction: Boolean) {
        val data = model.viewPager.currentData
        if (data != null) {
            ConanReporter.reportClick(
                ClickMetaData.obtain(data).setPageName(SlideLogHelper.getPageName(data))
                    .setElementName("TUBE_CLEAN_SCREEN_BUTTON").setElementParams(
                        ConanRequestParams.create().setTubeInfo(data.tubeInfo)
                            .setTitle(if (cleanAction) "CLEAN" else "EXIT").toJsonString()
                    )
            )
        }
    }

    /**
     * The title here is always EXIT, the same label reportCleanClick uses for a toggle out of
     * OPEN.
     */
    private fun reportShowEvent(detailInfo: DetailInfo) {
        ConanReporter.reportShow(
            ShowMetaData.obtain(detailInfo).setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_CLEAN_SCREEN_BUTTON").setElementParams(
                    ConanRequestParams.create().setTubeInfo(detailInfo.tubeInfo).setTitle("EXIT")
                        .toJsonString()
                )
        )
    }

    /**
     * Worked case: with beforeMode OPEN, the exit animation is chosen, the hidden button is preset
     * to the off icon, the controller moves to CLOSE and the click is logged as EXIT. From any
     * other mode, the enter animation, the on icon, OPEN and CLEAN are used instead. The button
     * stays hidden while the animation view shows, until the listener's end or cancel callback
     * swaps them back.
     */
    private fun toggleClearScreen() {
        val beforeMode: ClearScreenModel = slideClearPlayMode.screenModel
        // 清屏按钮点中动画
        clearScreenAnim.j()
        clearScreenAnim.m(true)
        clearScreenAnim.setAnimation(
            if (beforeMode == ClearScreenModel.OPEN) ClearScreenResources.exitClearScreenAnim else ClearScreenResources.enterClearScreenAnim
        ) // 动画资源文件
        clearScreenAnim.visibility = View.VISIBLE
        clearScreenBtn.visibility = View.GONE
        clearScreenBtn.setImageResource(if (beforeMode == ClearScreenModel.OPEN) DetailDrawables.clearScreenOffIcon else DetailDrawables.clearScreenOnIcon)
        // The identity check hands the restore listener over once per animation view instance, so
        // repeated clicks do not stack callbacks. A view reassigned by a later initViews gets its
        // own listener.
        if (animListenerTarget !== clearScreenAnim) {
            animListenerTarget = clearScreenAnim
            clearScreenAnim.f(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animator: Animator) {
                    super.onAnimationCancel(animator)
                    clearScreenBtn.visibility = View.VISIBLE
                    clearScreenAnim.visibility = View.GONE
                }

                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    clearScreenBtn.visibility = View.VISIBLE
                    clearScreenAnim.visibility = View.GONE
                }
            })
        }

        // The mode changes only after the icon and animation are chosen, which is why both of
        // those read beforeMode rather than the controller.
        if (beforeMode == ClearScreenModel.OPEN) {
            slideClearPlayMode.change(ClearScreenModel.CLOSE)
        } else {
            slideClearPlayMode.change(ClearScreenModel.OPEN)
        }
        clearScreenAnim.r()
        // With the config flag on, the same call made at the start of this method is repeated on
        // the animation view 300 ms later.
        if (AppConfig.getInstance().isClearAnimAutoCancel()) {
            clearScreenAnim.postDelayed(object : TaskRunnable() {
                override fun doTask() {
                    clearScreenAnim.j()
                }
            }, 300)
        }
        reportCleanClick(beforeMode != ClearScreenModel.OPEN)
    }

    /**
     * Ads and an empty pager position get a toast instead of a toggle, so the mode changes only on
     * non-ad content.
     */
    override fun onClick(v: View?) {
        val current = model.viewPager.currentData
        // 当前内容暂不支持清屏
        if (current != null && !DetailInfoHelper.isAd(current)) {
            toggleClearScreen()
        } else {
            ToastUtils.showContextToast(context, "当前内容暂不支持清屏")
        }
    }

    /**
     * Runs on the main thread per the Subscribe annotation. It recomputes the icon from the
     * controller rather than from the event, so it relies on onBind having assigned
     * slideClearPlayMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        clearScreenBtn.setImageResource(
            if (slideClearPlayMode.screenModel == ClearScreenModel.OPEN) DetailDrawables.clearScreenOnIcon else DetailDrawables.clearScreenOffIcon
        )
    }
}
