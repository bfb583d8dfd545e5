package com.kuaishou.krn.apm.fps

import android.app.Activity
import android.os.Build
import android.view.Choreographer
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.kuaishou.krn.log.KrnEventLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * The frame rate of KRN pages: a detector per page and kind (the page while in front, its
 * scrolling, or a devtools measure) counts the frames drawn while it is started; its event gives
 * the frames a second against the screen's refresh rate.
 */
object FpsMonitor {

  enum class FpsType { PAGE_ACTIVITY, SCROLL, CUSTOM }

  private const val KEY_FPS_EVENT = "krn_fps"

  private var refreshRate = 60f

  private val detectors = ConcurrentHashMap<String, Detector>()

  private class Detector(val bundleId: String?, val componentName: String?, val type: FpsType) :
    Choreographer.FrameCallback {
    var running = false
    var frames = 0L
    var firstFrameNanos = -1L
    var lastFrameNanos = -1L

    override fun doFrame(frameTimeNanos: Long) {
      if (!running) {
        return
      }
      if (firstFrameNanos < 0) {
        firstFrameNanos = frameTimeNanos
      } else {
        frames++
      }
      lastFrameNanos = frameTimeNanos
      Choreographer.getInstance().postFrameCallback(this)
    }

    fun fps(): Double {
      val durationNanos = lastFrameNanos - firstFrameNanos
      return if (frames <= 0 || durationNanos <= 0) 0.0 else frames * 1e9 / durationNanos
    }
  }

  private fun key(id: String, type: FpsType) = "${type.name}_$id"

  fun initCurrentRefreshRate(activity: Activity?) {
    val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity?.display else activity?.windowManager?.defaultDisplay
    display?.refreshRate?.takeIf { it > 0 }?.let { refreshRate = it }
  }

  fun initKdsDetector(bundleId: String?, componentName: String?, id: String, type: FpsType, reactContext: ReactContext?) {
    detectors[key(id, type)] = Detector(bundleId, componentName, type)
  }

  fun start(id: String, type: FpsType) {
    val detector = detectors[key(id, type)] ?: return
    UiThreadUtil.runOnUiThread {
      if (!detector.running) {
        detector.running = true
        Choreographer.getInstance().postFrameCallback(detector)
      }
    }
  }

  fun stop(id: String, type: FpsType) {
    val detector = detectors[key(id, type)] ?: return
    UiThreadUtil.runOnUiThread {
      detector.running = false
      Choreographer.getInstance().removeFrameCallback(detector)
    }
  }

  /** The measure of a detector: its page, frames a second and the screen's refresh rate; null when none ran. */
  fun getFpsEvent(id: String, type: FpsType): Map<String, Any?>? {
    val detector = detectors[key(id, type)] ?: return null
    if (detector.frames <= 0) {
      return null
    }
    return mapOf(
      "bundleId" to detector.bundleId,
      "componentName" to detector.componentName,
      "type" to type.name,
      "fps" to detector.fps(),
      "refreshRate" to refreshRate
    )
  }

  fun remove(id: String, type: FpsType) {
    detectors.remove(key(id, type))
  }

  /** Reports a detector's measure (if it measured any frames) and drops it. */
  fun reportFpsEvent(id: String, type: FpsType) {
    getFpsEvent(id, type)?.let { KrnEventLogger.logCustomStatEvent(KEY_FPS_EVENT, it) }
    remove(id, type)
  }
}
