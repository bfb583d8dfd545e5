/*
 * Runs the clear-screen toggle on the slide detail page, which is a static icon plus a Lottie
 * animation inside a container found under the home top title container. A click on non-ad content
 * flips the mode shared through mSlideClearPlayMode, plays the matching animation in place of the
 * hidden icon and logs the click. The animator listener brings the icon back when the animation
 * ends or is cancelled. Page selection and VideoClearScreenEvent resync the icon and the
 * isClearScreen flag from the shared mode. onBind registers the listeners and event subscriptions,
 * and onUnbind removes them.
 */
package com.kwai.theater.component.slide.detail.detail.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.api.home.loader.DataFetcherListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.SpeedClearScreenEvent
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.ObjectUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DetailClearScreenPresenter : DetailBasePresenter(), View.OnClickListener {
    private lateinit var mClearScreenAnim: LottieAnimationView
    private lateinit var mClearScreenBtn: ImageView
    private lateinit var mClearScreenContainer: View

    /**
     * Assigned in onBind from the home page helper; every listener below reads it, so none may
     * fire before onBind.
     */
    private lateinit var mSlideClearPlayMode: SlideClearPlayMode

    /**
     * End and cancel do the same restore, so the icon comes back however the animation stops.
     */
    private val mClearScreenAnimListener = object : AnimatorListenerAdapter() {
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
    }

    /**
     * Icon mapping shared with onBind and onVideoClearScreenEvent: when the mode is not OPEN the
     * open icon is shown, and when it is OPEN the close button is shown.
     */
    private val mAttachChangedListener = object : AttachChangedListenerAdapter() {
        override fun becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected()
            mClearScreenBtn.setImageResource(
                if (mSlideClearPlayMode.currentClearScreenMode != ClearScreenModel.OPEN) R.drawable.clear_screen_new_open_icon else R.drawable.clear_screen_new_close_btn,
            )
            mCallerContext.mKCMPCallerContext?.isClearScreen?.value =
                mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.OPEN
        }
    }

    /**
     * Runs after each load whether or not it succeeded; it logs the first item of the template
     * list rather than the item on screen.
     */
    private val mDataFetcherListener: DataFetcherListener = object : DataFetcherListenerAdapter() {
        override fun onFinishLoading(
            isSuccess: Boolean,
            page: Int,
            pageSize: Int,
            hasMore: Boolean,
            resultData: List<DetailInfo>,
        ) {
            super.onFinishLoading(isSuccess, page, pageSize, hasMore, resultData)
            val listData = mCallerContext.mHomePageHelper.mDataLoader.getTemplateList()
            // Report the button show only once until the presenter is destroyed
            if (!sHasReportClearScreenBtnShow && ObjectUtil.isNotEmpty(listData)) {
                logShow(listData[0])
                sHasReportClearScreenBtnShow = true
            }
        }
    }

    /**
     * Logs nothing when the pager has no current item; clear=true maps to button type "CLEAN" and
     * false maps to "EXIT".
     */
    private fun logClick(clear: Boolean) {
        val mainCurrent = mCallerContext.mViewPager.getCurrentData()
        if (mainCurrent != null) {
            val clickEvent = ClickMetaData.obtain(mainCurrent)
                .setPageName(SlideLogHelper.getPageName(mainCurrent))
                .setElementName("TUBE_CLEAN_SCREEN_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeInfo(mainCurrent.tubeInfo)
                        .setButtonType(if (clear) "CLEAN" else "EXIT")
                        .setPlayletExtParams(mainCurrent.playletExtParams)
                        .build(),
                )

            ConanLogReporter.logClickEvent(clickEvent)
        }
    }

    /**
     * The show event always carries button type "EXIT", whatever the current mode is.
     */
    private fun logShow(mainCurrent: DetailInfo) {
        val showEvent = ShowMetaData.obtain(mainCurrent)
            .setPageName(SlideLogHelper.getPageName(mainCurrent))
            .setElementName("TUBE_CLEAN_SCREEN_BUTTON")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setTubeInfo(mainCurrent.tubeInfo)
                    .setButtonType("EXIT")
                    .setPlayletExtParams(mainCurrent.playletExtParams)
                    .build(),
            )
        ConanLogReporter.logElementShowEvent(showEvent)
    }

    /**
     * Example: oldMode OPEN plays the close animation, sets the open icon, switches to CLOSE and
     * logs "EXIT". Any other mode plays the open animation, sets the close button, switches to
     * OPEN and logs "CLEAN".
     */
    private fun updateViewStatus() {
        // Captured before the switch below; every choice in this method depends on the mode from
        // before the click.
        val oldMode = mSlideClearPlayMode.currentClearScreenMode
        // Stops any run still playing before the source is swapped; the visibility lines after it
        // set the final state regardless of the cancel callback.
        mClearScreenAnim.cancelAnimation()
        mClearScreenAnim.enableMergePathsForKitKatAndAbove(true)
        mClearScreenAnim.setAnimation(
            if (oldMode == ClearScreenModel.OPEN) R.raw.clear_screen_new_close_anim else R.raw.clear_screen_new_open_anim,
        )
        mClearScreenAnim.visibility = View.VISIBLE
        mClearScreenBtn.visibility = View.GONE
        // Set while the icon is hidden, so it already shows the new state when the listener makes
        // it visible again.
        mClearScreenBtn.setImageResource(
            if (oldMode == ClearScreenModel.OPEN)
                R.drawable.clear_screen_new_open_icon
            else
                R.drawable.clear_screen_new_close_btn,
        )
        // A single listener is kept registered; removing it first prevents duplicates across
        // clicks. It only restores the button when the animation ends or is cancelled.
        mClearScreenAnim.removeAnimatorListener(mClearScreenAnimListener)
        mClearScreenAnim.addAnimatorListener(mClearScreenAnimListener)
        if (oldMode == ClearScreenModel.OPEN) {
            mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE)
        } else {
            mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.OPEN)
        }
        mClearScreenAnim.playAnimation()
        logClick(oldMode != ClearScreenModel.OPEN)
    }

    /**
     * Looks the views up through two nested containers under the top title container, and makes
     * the container visible.
     */
    fun initView() {
        mClearScreenContainer = mCallerContext.mHomePageHelper
            .mHomeTopTitleContainer.findViewById<View>(R.id.slide_detail_speed_new_container)
            .findViewById<View>(R.id.new_clear_screen_btn_container)
        mClearScreenBtn = mClearScreenContainer.findViewById(R.id.new_clear_screen_btn)
        mClearScreenAnim = mClearScreenContainer.findViewById(R.id.new_clear_screen_btn_anim)
        mClearScreenContainer.visibility = View.VISIBLE
    }

    /**
     * initView must run first because the lines below use its views, and the mode must be read
     * before the icon is chosen from it.
     */
    override fun onBind() {
        super.onBind()
        initView()
        mSlideClearPlayMode = mCallerContext.mHomePageHelper.mSlideClearPlayMode
        mClearScreenContainer.visibility = View.VISIBLE
        mClearScreenBtn.visibility = View.VISIBLE
        mClearScreenBtn.setImageResource(
            if (mSlideClearPlayMode.currentClearScreenMode != ClearScreenModel.OPEN)
                R.drawable.clear_screen_new_open_icon
            else
                R.drawable.clear_screen_new_close_btn,
        )
        mClearScreenContainer.setOnClickListener(this)
        mCallerContext.mHomePageHelper.mDataLoader.registerDataFetcherListener(mDataFetcherListener)
        EventBus.getDefault().register(this)
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
    }

    /**
     * Null current data and feed ads only get a toast; the mode, icon and logs stay unchanged.
     */
    override fun onClick(v: View?) {
        val currentData = mCallerContext.mViewPager.getCurrentData()
        if (currentData != null && !DetailInfoHelper.isFeedAd(currentData)) {
            updateViewStatus()
        } else {
            AppToastUtil.showToast(context, "当前内容暂不支持清屏")
        }
    }

    /**
     * Resets the shared flag so a later presenter reports the button show again.
     */
    override fun onDestroy() {
        super.onDestroy()
        sHasReportClearScreenBtnShow = false
    }

    /**
     * Delivered on the main thread; it only mirrors event.startSpeed into isLongPressSpeeding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedClearScreenEvent(event: SpeedClearScreenEvent) {
        if (event.startSpeed) {
            mCallerContext.mKCMPCallerContext?.isLongPressSpeeding?.value = true
        } else {
            mCallerContext.mKCMPCallerContext?.isLongPressSpeeding?.value = false
        }
    }

    /**
     * Undoes each registration made in onBind and also detaches the animator listener.
     */
    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mHomePageHelper.mDataLoader.unRegisterDataFetcherListener(mDataFetcherListener)
        EventBus.getDefault().unregister(this)
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mClearScreenAnim.removeAnimatorListener(mClearScreenAnimListener)
    }

    /**
     * Ignores the event's contents; it re-reads the shared mode and updates the icon and
     * isClearScreen to match it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        mClearScreenBtn.setImageResource(
            if (mSlideClearPlayMode.currentClearScreenMode != ClearScreenModel.OPEN) R.drawable.clear_screen_new_open_icon else R.drawable.clear_screen_new_close_btn,
        )
        mCallerContext.mKCMPCallerContext?.isClearScreen?.value =
            mSlideClearPlayMode.currentClearScreenMode == ClearScreenModel.OPEN
    }

    companion object {
        /**
         * A companion field, so all presenter instances share it until onDestroy clears it.
         */
        var sHasReportClearScreenBtnShow = false
    }
}
