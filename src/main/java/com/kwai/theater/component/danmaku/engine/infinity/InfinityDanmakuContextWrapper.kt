/*
 * Implements IDanmakuContext on top of the infinity player wrapper, and most setters forward
 * straight to danmakuPlayer. Scroll speed is the exception. It is computed here from two stored
 * values, mScrollSpeedFactor and mSpeedScale, and changing either one sends mScrollSpeedFactor /
 * mSpeedScale to the player. onDestroy releases only this wrapper's Rx subscriptions.
 */
package com.kwai.theater.component.danmaku.engine.infinity

import android.view.ViewGroup

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.danmaku.engine.IDanmakuContext
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo

import io.reactivex.disposables.CompositeDisposable

class InfinityDanmakuContextWrapper(
    private val danmakuPlayer: InfinityDanmakuPlayerWrapper,
    private val dmc: DanmakuManagerContext,
    private val mDanmakuViewContainer: ViewGroup,
) : IDanmakuContext {

    companion object {
        private const val TAG = "InfinityDanmakuContextWrapper"
    }

    /**
     * Read from dmc on every access, so it reflects that context's current config rather than a
     * snapshot.
     */
    private val config: DanmakuConfig
        get() = dmc.config

    private var mAutoDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Last scale passed to setScrollSpeed. It starts at 1, so until that call the base factor
     * reaches the player unscaled.
     */
    private var mSpeedScale: Float = 1f

    /**
     * Base factor that is divided by mSpeedScale before it reaches the player.
     */
    private var mScrollSpeedFactor: Float = 1.8421053f

    init {
        registerSettingChangeEvent()
    }

    override fun addAuthorBlockedExactText(vararg texts: String?) {
        danmakuPlayer.addAuthorBlockedExactText(*texts)
    }

    override fun addBlockedExactText(vararg texts: String?) {
        danmakuPlayer.addBlockedExactText(*texts)
    }

    override fun addBlockedTextId(vararg textIds: String?) {
        danmakuPlayer.addBlockedTextId(*textIds)
    }

    private fun removeAllBlockedExactTextAndAdd(vararg texts: String?) {
        danmakuPlayer.removeAllBlockedExactTextAndAdd(*texts)
    }

    override fun onDestroy(force: Boolean) {
        // The force flag is not used here. Only the Rx subscriptions are disposed; the player is
        // not released by this call.
        mAutoDisposables.dispose()
    }

    override fun removeBlockedExactText(vararg texts: String?) {
        danmakuPlayer.removeBlockedExactText(*texts)
    }

    override fun setDanmakuMargin(dimension: Int) {
        // The margin is applied as the player's vertical padding.
        danmakuPlayer.setVerticalPadding(dimension)
    }

    override fun setDanmakuScrollSpeedFactor(speedFactor: Float) {
        // Stores the new base, then reapplies the current scale so the scale is kept. For example,
        // factor 2 with scale 0.5 sends 4 to the player.
        mScrollSpeedFactor = speedFactor
        setScrollSpeed(mSpeedScale)
    }

    override fun setScaleTextSize(textSize: Float) {
        danmakuPlayer.setScaleTextSize(textSize)
    }

    override fun setForceUseDefaultDuration(force: Boolean) {
        danmakuPlayer.setForceUseDefaultDuration(force)
    }

    override fun setHoldResetDuration(duration: Long) {
        danmakuPlayer.setHoldResetDuration(duration)
    }

    override fun setHostDuration(duration: Long) {
        danmakuPlayer.setHostDuration(duration)
    }

    override fun setMaxLines(param: Int) {
        danmakuPlayer.setMaxLine(param)
    }

    override fun setMinMaxSpeedDanmakuWidth(minWidth: Int, maxWidth: Int) {
        danmakuPlayer.setMinMaxSpeedDanmakuWidth(minWidth, maxWidth)
    }

    override fun setOverLimitLines(line: Int) {
        danmakuPlayer.setOverLimitLines(line)
    }

    override fun setScrollSpeed(speedScale: Float) {
        mSpeedScale = speedScale
        // A larger scale gives a smaller factor: the default 1.8421053 with scale 2 sends about
        // 0.921. A scale of 0 is a float division by zero, which yields Infinity rather than
        // throwing.
        danmakuPlayer.setScrollSpeedFactor(mScrollSpeedFactor / speedScale)
    }

    override fun setScaleTextSize(danmuScaleTextSizeInfo: DanmuScaleTextSizeInfo, z: Boolean) {
        // Uses the IDanmakuContext default implementation, not the single-argument overload above.
        super.setScaleTextSize(danmuScaleTextSizeInfo, z)
    }

    override fun setSpeedScale(speed: Float) {
        // Playback speed goes to updatePlaySpeed and is separate from the scroll speed factor set
        // in setScrollSpeed.
        danmakuPlayer.updatePlaySpeed(speed)
    }

    override fun setAreaPartVisibility(danmakuPartVisibility: Float) {
    }

    override fun updateFilterData() {
        danmakuPlayer.updateFilterData()
    }

    override fun getMDanmakuViewContainer(): ViewGroup {
        return mDanmakuViewContainer
    }

    override fun getScaleTextSize(): Float {
        // Reads the value back from the player's config rather than from anything cached here.
        return danmakuPlayer.getPlayerConfig().textSizeScale
    }

    private fun registerSettingChangeEvent() {
    }
}
