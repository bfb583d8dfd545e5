/*
 * Drives a KSDanmakuMaskManager for a danmaku view. initMask registers the helper as an
 * orientation listener on every call, but its one-time setup runs only while hasInit is false.
 * That setup adds a layout listener and opens a mask when a VTT pair is set. Opening a mask resets
 * the manager, enables it and starts a runnable that reposts itself with postOnAnimation on the
 * container and feeds the playback position to the manager until mIsUnbind is set. destroy undoes
 * these registrations, resets and disables the mask and clears hasInit, so a later initMask
 * repeats the setup.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.view.View
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEngine
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuOrientationListener
import com.kwai.theater.component.slide.detail.danmaku.engine.IDanmakuView
import com.velbeno.utility.Utils
import kotlin.Pair
import tv.acfun.core.player.mask.KSDanmakuMaskManager

/**
 * This uses the base no-arg constructor, so initHelper must be called before initMask or destroy,
 * which read dmc and mContainerView.
 */
class DanmakuMaskHelper(private val danmakuEngine: DanmakuEngine) : DanmakuBaseHelper(), DanmakuOrientationListener {
    private val danmakuView: IDanmakuView
        get() = danmakuEngine.danmakuView

    private var mMaskVtt: String? = null
    private var mVttPair: Pair<String, String>? = null
    private var hasInit = false
    private var mMaskRelease = false
    private var mIsUnbind = false

    /**
     * mask manager
     */
    var mMaskManager: KSDanmakuMaskManager? = null

    /**
     * 布局变化时，重新调整遮罩的偏移与缩放
     */
    private var layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        Utils.runOnUiThreadDelay({
            setTopOffsetAndScale()
        }, 0)
    }

    private val mAnimatableUpdater: Runnable = object : Runnable {
        override fun run() {
            // The runnable reposts itself every frame; this check also removes any pending copy,
            // which ends the loop.
            if (mIsUnbind) {
                mContainerView?.removeCallbacks(this)
                return
            }

            updateVideoTimeForMask(getCurrentPosition(), 11)
            mContainerView?.postOnAnimation(this)
        }
    }

    companion object {
        private const val CROP_RATIO = 0.57507986f
    }

    override fun destroy() {
        // hasInit is cleared below, and the layout listener is removed here because initMask adds
        // it only on its first call after init.
        dmc.mDanmakuContainerView?.danmakuOrientationListeners?.remove(this)
        mContainerView?.apply {
            removeCallbacks(mAnimatableUpdater)
            removeOnLayoutChangeListener(layoutChangeListener)
        }
        mMaskVtt = null
        mVttPair = null
        hasInit = false
        // Both calls do nothing while mMaskManager is null.
        resetMask()
        setMaskEnable(false)
    }

    fun initMask() {
        danmakuView.setMaskDebug(false)
        // This registration runs on every call, unlike the layout listener below, which is added
        // only on the first call.
        dmc.mDanmakuContainerView?.danmakuOrientationListeners?.add(this)
        if (hasInit) return
        hasInit = true
        mContainerView?.addOnLayoutChangeListener(layoutChangeListener)
        // Only the second element of the pair is used; a null pair or an empty string leaves the
        // mask closed.
        val vtt = mVttPair?.second
        if (!vtt.isNullOrEmpty()) {
            openMask(vtt)
        }
    }

    private fun openMask(url: String) {
        // The manager is reset before it is enabled. mIsUnbind is cleared before the updater
        // starts, so the runnable's first run does not stop at once.
        resetMask()
        startMask()
        mIsUnbind = false
        setMaskEnable(true)
        startMaskTimeUpdater()
    }


    private fun startMask() {
    }

    private fun resetMask() {
        mMaskManager?.v()
        mMaskRelease = true
    }

    private fun setMaskEnable(enable: Boolean) {
        mMaskManager?.y(enable)
    }

    override fun onSizeChange(width: Int, height: Int, isLandscape: Boolean) {
        // This uses the same scheduling as the layout listener, so both paths end in
        // setTopOffsetAndScale.
        Utils.runOnUiThreadDelay({
            setTopOffsetAndScale()
        }, 0)
    }

    private fun setTopOffsetAndScale(): Boolean {
        return true
    }

    private fun startMaskTimeUpdater() {
        mContainerView?.apply {
            // Removing before posting keeps a single updater loop, even if openMask runs twice.
            removeCallbacks(mAnimatableUpdater)
            postOnAnimation(mAnimatableUpdater)
        }
    }

    fun updateVideoTimeForMask(currentTime: Long, timerType: Int) {
        // A position of zero is never forwarded to the manager.
        if (currentTime == 0L) {
            return
        }
        mMaskManager?.F(timerType.toString(), currentTime)
    }

    private fun getCurrentPosition(): Long {
        return 0
    }

}
