/*
 * Adapts the IDanmakuContext interface onto an InfinityDanmakuPlayerWrapper, passing blocked-text,
 * layout, timing and text-size calls straight to the player. Scroll speed is the one value the
 * wrapper derives itself: it keeps the last base factor and speed scale and sends the player their
 * quotient whenever either changes. onDestroy releases only the wrapper's own subscriptions and
 * leaves the player alone.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import android.view.ViewGroup

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.engine.IDanmakuContext
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo

import io.reactivex.disposables.CompositeDisposable

class InfinityDanmakuContextWrapper(
    private val danmakuPlayer: InfinityDanmakuPlayerWrapper,
    private val dmc: DanmakuManagerContext,
    private val mDanmakuViewContainer: ViewGroup,
) : IDanmakuContext {

    /**
     * Base scroll factor. The player receives this divided by mSpeedScale, and
     * setDanmakuScrollSpeedFactor replaces it.
     */
    private var mScrollSpeedFactor = 1.8421053f
    /**
     * Last scale given to setScrollSpeed, kept so a new base factor is reapplied with it. It
     * starts at 1, so the first effective factor equals mScrollSpeedFactor.
     */
    private var mSpeedScale:Float = 1f
    private var mAutoDisposables = CompositeDisposable()

    /**
     * Read from dmc on each access, so it always reflects the config dmc currently holds.
     */
    private val config: DanmakuConfig
        get() = dmc.config

    override fun addAuthorBlockedExactText(vararg texts: String) {
        danmakuPlayer.addAuthorBlockedExactText(*texts)
    }

    override fun addBlockedExactText(vararg texts: String) {
        danmakuPlayer.addBlockedExactText(*texts)
    }

    override fun addBlockedTextId(vararg textIds: String) {
        danmakuPlayer.addBlockedTextId(*textIds)
    }

    override fun getMDanmakuViewContainer(): ViewGroup = mDanmakuViewContainer

    override fun getScaleTextSize(): Float {
        return danmakuPlayer.getPlayerConfig().textSizeScale
    }

    /**
     * persistBullet is ignored. A CompositeDisposable that has been disposed also disposes
     * anything added to it later.
     */
    override fun onDestroy(persistBullet: Boolean) {
        mAutoDisposables.dispose()
    }

    private fun removeAllBlockedExactTextAndAdd(vararg blockedExactText: String) {
        danmakuPlayer.removeAllBlockedExactTextAndAdd(*blockedExactText)
    }

    override fun removeBlockedExactText(vararg texts: String) {
        danmakuPlayer.removeBlockedExactText(*texts)
    }

    override fun setAreaPartVisibility(float: Float) {
    }

    override fun setDanmakuMargin(danmakuMargin: Int) {
        danmakuPlayer.setVerticalPadding(danmakuMargin)
    }

    override fun setDanmakuScrollSpeedFactor(abstractScrollSpeedFactor: Float) {
        mScrollSpeedFactor = abstractScrollSpeedFactor
        // Recomputes with the stored scale so the new base factor reaches the player at once.
        setScrollSpeed(mSpeedScale)
    }

    override fun setForceUseDefaultDuration(forceUseDefaultDuration: Boolean) {
        danmakuPlayer.setForceUseDefaultDuration(forceUseDefaultDuration)
    }

    override fun setHoldResetDuration(holdResetDuration: Long) {
        danmakuPlayer.setHoldResetDuration(holdResetDuration)
    }

    override fun setHostDuration(hostDuration: Long) {
        danmakuPlayer.setHostDuration(hostDuration)
    }

    override fun setMaxLines(maxLines: Int) {
        danmakuPlayer.setMaxLine(maxLines)
    }

    override fun setMinMaxSpeedDanmakuWidth(leastLen: Int, longestLen: Int) {
        danmakuPlayer.setMinMaxSpeedDanmakuWidth(leastLen, longestLen)
    }
    override fun setOverLimitLines(overLimitLines: Int) {
        danmakuPlayer.setOverLimitLines(overLimitLines)
    }

    /**
     * Uses the interface's default body rather than a player-specific one.
     */
    override fun setScaleTextSize(info: DanmuScaleTextSizeInfo, isTranscode: Boolean) {
        IDanmakuContext.DefaultImpls.setScaleTextSize(this, info, isTranscode)
    }

    override fun setScrollSpeed(speedScale: Float) {
        mSpeedScale = speedScale
        // For example, a factor of 1.8421053 with speedScale 2 sends about 0.921. A scale of 0
        // gives an infinite float instead of throwing.
        danmakuPlayer.setScrollSpeedFactor(mScrollSpeedFactor / speedScale)
    }

    override fun setSpeedScale(speedScale: Float) {
        // This changes the player's play speed and leaves mSpeedScale and the scroll factor
        // unchanged.
        danmakuPlayer.updatePlaySpeed(speedScale)
    }

    override fun updateFilterData() {
        danmakuPlayer.updateFilterData()
    }

    override fun setScaleTextSize(scale: Float) {
        danmakuPlayer.setScaleTextSize(scale)
    }

    /**
     * Declared after the fields, so they are already initialized when this runs.
     */
    init {
        registerSettingChangeEvent()
    }

    private fun registerSettingChangeEvent() {

    }

    companion object {
        private const val TAG = "InfinityDanmakuContextWrapper"
    }
}
