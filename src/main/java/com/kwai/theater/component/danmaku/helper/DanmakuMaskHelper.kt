/*
 * Drives a danmaku mask manager for a danmaku engine's view. Each initMask call registers the
 * helper as an orientation listener. The layout listener and the mask open happen only on the
 * first call, and the mask opens only when mVttPair's second value is non-empty. Opening clears
 * mIsUnbind, enables the manager and starts a runnable that reposts itself each animation frame to
 * feed positions to the manager. destroy unregisters the listeners, removes the runnable, clears
 * the VTT fields and resets hasInit, so a later initMask runs the full setup again.
 */
package com.kwai.theater.component.danmaku.helper

import android.text.TextUtils
import android.view.View
import com.kwai.theater.component.danmaku.engine.DanmakuEngine
import com.kwai.theater.component.danmaku.engine.DanmakuOrientationListener
import com.kwai.theater.component.danmaku.engine.IDanmakuView
import com.velbeno.utility.Utils
import tv.acfun.core.player.mask.KSDanmakuMaskManager

class DanmakuMaskHelper(private val danmakuEngine: DanmakuEngine) : DanmakuBaseHelper(), DanmakuOrientationListener {

    override fun destroy() {
        dmc.mDanmakuContainerView?.danmakuOrientationListeners?.remove(this)
        mContainerView?.removeCallbacks(mAnimatableUpdater)
        mContainerView?.removeOnLayoutChangeListener(layoutChangeListener)
        mMaskVtt = null
        mVttPair = null
        hasInit = false
        resetMask()
        // The reset runs before the disable, so the manager is reset and then left turned off.
        setMaskEnable(false)
    }

    companion object{
        private const val CROP_RATIO:Float = 0.57507986f
    }

        /**
         * Read through the engine on every access, so it follows whatever view the engine returns
         * at that moment.
         */
        private val danmakuView :IDanmakuView get() {
        return danmakuEngine.getDanmakuView()
    }

    private var mIsUnbind = false
    private var hasInit = false
    var mMaskManager: KSDanmakuMaskManager? = null
    private var mVttPair: Pair<String, String>? = null
    private var mMaskVtt: String? = null
    private var mMaskRelease = false

    fun initMask() {
        danmakuView.setMaskDebug(false)
        dmc.mDanmakuContainerView?.danmakuOrientationListeners?.add(this)

        // The orientation listener is added above on every call, but the steps below run only once
        // until destroy clears hasInit.
        if (hasInit){
            return
        }
        hasInit = true
        mContainerView?.addOnLayoutChangeListener(layoutChangeListener)

        val maskInfo = mVttPair?.second

        if (TextUtils.isEmpty(maskInfo)){
            return
        }
        openMask(maskInfo!!)
    }

    /**
     * Both layout and size changes hand setTopOffsetAndScale to Utils.runOnUiThreadDelay with zero
     * delay instead of calling it inline.
     */
    private var layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        Utils.runOnUiThreadDelay({ setTopOffsetAndScale() }, 0L)
    }

    override fun onSizeChange(width: Int, height: Int, isNotch: Boolean) {
        Utils.runOnUiThreadDelay({ setTopOffsetAndScale() }, 0L)
    }

    private fun startMaskTimeUpdater() {
        // Removing before posting leaves at most one pending updater, so opening the mask twice
        // does not double the per-frame updates.
        mContainerView?.removeCallbacks(mAnimatableUpdater)
        mContainerView?.postOnAnimation(mAnimatableUpdater)
    }

    private val mAnimatableUpdater: Runnable = object : Runnable {

        // Keeps reposting itself while mIsUnbind is false; once it is true, the runnable removes
        // its own pending posts and stops.
        override fun run() {
            if (mIsUnbind) {
                mContainerView?.removeCallbacks(this)
                return
            }
            updateVideoTimeForMask(getCurrentPosition(), 11)
            mContainerView?.postOnAnimation(this)
        }
    }

    // Always 0, so updateVideoTimeForMask skips the mask time update.
    private fun getCurrentPosition() :Long {
        return 0
    }

    fun updateVideoTimeForMask(newPosition: Long, source: Int) {
        // A zero position is dropped, so the manager only receives nonzero times.
        if (newPosition == 0L) {
            return
        }
        mMaskManager?.F(source.toString(), newPosition)
    }

    private fun openMask(path: String) {
        // The reset comes before the enable and the updater start, so no new time update reaches
        // the manager before it has been reset.
        resetMask()
        startMask()
        mIsUnbind = false
        setMaskEnable(true)
        startMaskTimeUpdater()
    }

    private fun resetMask() {
        mMaskManager?.v()
        mMaskRelease = true
    }

    private fun setTopOffsetAndScale(): Boolean {
        return true
    }

    private fun setMaskEnable(enable: Boolean) {
        mMaskManager?.y(enable)
    }

    private fun startMask() {

    }
}
