/*
 * Forces the first players onto software decoding and caps how many players are switched across
 * all instances. The counters live in the companion object, so every instance shares them.
 * addPrePullPlayerNum widens the range of eligible prepare numbers, and each switch that is not
 * fixed uses up one slot of the shared quota. setMediaPlayer must be called first: the enable and
 * disable methods write options only to the stored player, and do nothing while it is null.
 */
package com.kwai.video.waynelive

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.video.player.IKwaiMediaPlayer

// 让前 X 个播放器中的 Y 个切换到软解
class DecoderSwitchStrategy {
    @SerializedName("xPlayers")
    var firstPlayerThreshold: Int = 0
    private var mLiveMediaPlayer: IKwaiMediaPlayer? = null

    @SerializedName("ySoftDecoders")
    var targetSwitchDecoderNum: Int = 0

    @SerializedName("disableOesSurface")
    var disableOesSurface: Long = 0
    @SerializedName("enableFixSurface")
    var enableFixSurface: Long = 0

    /**
     * Set once this instance has taken a quota slot, so any later enable call on it returns early.
     */
    private var mHasSet: Boolean = false

    companion object {
        // 统计已经切到软解的个数
        private var currentSwitchDecoderNum: Int = 0
        // 统计预拉流播放器的个数
        private var currentPrePullPlayerNum: Int = 0
    }

    fun setMediaPlayer(liveMediaPlayer: IKwaiMediaPlayer) {
        // When PatchProxy handles the call, it returns true and the body is skipped.
        if (PatchProxy.applyVoidOneRefs(liveMediaPlayer, this, DecoderSwitchStrategy::class.java, "1")) {
            return
        }
        mLiveMediaPlayer = liveMediaPlayer
    }

    fun addPrePullPlayerNum() {
        currentPrePullPlayerNum++
    }
    
    fun enableFirstXPlayersUseYSoftDecoders(curPrepareNum: Long, fixPlayer: Boolean) {
        if (PatchProxy.isSupport(DecoderSwitchStrategy::class.java)
            && PatchProxy.applyVoidTwoRefs(curPrepareNum, fixPlayer, this, DecoderSwitchStrategy::class.java, "2")) {
            return
        }
        // Example: with firstPlayerThreshold 3 and two pre-pull players, prepare numbers up to 5
        // qualify. The call is also skipped once the shared switch count reaches
        // targetSwitchDecoderNum.
        if (curPrepareNum > (firstPlayerThreshold + currentPrePullPlayerNum) || targetSwitchDecoderNum <= currentSwitchDecoderNum || mHasSet) {
            return
        }

        // A fixed player gets the software-decode options without using up the shared quota or
        // marking this instance.
        if (!fixPlayer) {
            currentSwitchDecoderNum++
            mHasSet = true
        }

        // 软解
        mLiveMediaPlayer?.setOption(4, "decoder-switch-mode", 0)
        mLiveMediaPlayer?.setOption(4, "enable-force-fallback-soft", 1)

        mLiveMediaPlayer?.setOption(4, "decoder-switch-fix-surface", enableFixSurface)
        mLiveMediaPlayer?.setOption(4, "enable-render-opt-for-decoder-switch", disableOesSurface)
    }
    
    // 默认
    fun disableFirstXPlayersUseYSoftDecoders() {
        // Writes back values for the same four options that enable sets; the shared counters and
        // mHasSet stay unchanged.
        if (PatchProxy.applyVoid(this, DecoderSwitchStrategy::class.java, "3")) {
            return
        }
        mLiveMediaPlayer?.setOption(4, "decoder-switch-mode", -1)
        mLiveMediaPlayer?.setOption(4, "enable-force-fallback-soft", 0)
        mLiveMediaPlayer?.setOption(4, "decoder-switch-fix-surface", 0)
        mLiveMediaPlayer?.setOption(4, "enable-render-opt-for-decoder-switch", 0)
    }

    override fun toString(): String {
        val result = PatchProxy.apply(this, DecoderSwitchStrategy::class.java, "4")
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        return "[firstPlayerThreshold=$firstPlayerThreshold], [targetSwitchDecoderNum=$targetSwitchDecoderNum], [enableFixSurface=$enableFixSurface]"
    }
}
