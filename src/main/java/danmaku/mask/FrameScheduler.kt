/*
 * Rounds the target time, timeScale times ratio, up to a whole multiple of frameInterval. It then
 * posts a Choreographer callback after the remaining gap, and the callback asks the mask manager
 * to update videoId's mask at baseTime plus the rounded time plus one.
 */
package danmaku.mask

import android.view.Choreographer
import tv.acfun.core.player.mask.KSDanmakuMaskManager

/**
 * 一帧调度器
 */
object FrameScheduler {

    /**
     * 在 [ratio] 处调度
     */
    fun schedule(videoId: String, baseTime: Long, ratio: Double, danmakuMaskManager: KSDanmakuMaskManager) {
        val nextFrameTime = danmakuMaskManager.timeScale() * ratio
        var time = danmakuMaskManager.frameInterval()
        // A zero interval with a positive target would make the loop below spin forever, so
        // non-positive values return first.
        if (nextFrameTime <= 0.0 || time <= 0.0) return

        // advance to the first frame boundary at or after the target time
        while (time < nextFrameTime) {
            time += danmakuMaskManager.frameInterval()
        }

        // Example: a target of 25 with interval 10 gives time 30, a delay of 5 and an update at
        // baseTime + 31.
        Choreographer.getInstance().postFrameCallbackDelayed(object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                val targetTime = (baseTime + time + 1).toLong()
                danmakuMaskManager.updateMask(videoId, targetTime)
            }
        }, (time - nextFrameTime).toLong())
    }

}
