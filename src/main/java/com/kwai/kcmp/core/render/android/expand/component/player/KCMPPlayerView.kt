/*
 * Connects a declared player component to a KWUI player node and view. Incoming props are cast and
 * written onto the node's props object, and props named after events become listeners on the
 * node's event emitter. Imperative method calls are forwarded to the player controller held in
 * those props. The init block reads the shadow node's props and emitter, so the node must already
 * exist when this subclass initialises; both fields then share that node's state. While the props
 * hold no controller, every controller command does nothing.
 */
package com.kwai.kcmp.core.render.android.expand.component.player

import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerEventEmitter
import com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerNode
import com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerProps
import com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerUtils
import com.kwai.kcmp.component.kwui.android.component.player.KWUIPlayerView
import com.kwai.kcmp.component.kwui.android.component.player.toResizeMode
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView

class KCMPPlayerView(context: Context) : KCMPBaseView<KWUIPlayerNode, KWUIPlayerView>(context) {
  override fun createShadowNode(context: Context): KWUIPlayerNode {
    return KWUIPlayerNode(context)
  }

  companion object {
    const val VIEW_NAME = "KCMPPlayer"

    const val ON_RELEASED = "onReleased"
    const val ON_COMPLETION = "onCompletion"
    const val ON_ERROR = "onError"
    const val ON_PAUSE = "onPause"
    const val ON_START = "onStart"
    const val ON_PREPARING = "onPreparing"
    const val ON_INFO_CHANGED = "onInfoChanged"
    const val ON_END = "onEnd"
    const val ON_LOADING_STATE_CHANGED = "onLoadingStateChanged"
    const val ON_SESSION_REPORT = "onSessionReport"
    const val ON_RENDER_FIRST_AUDIO_FRAME = "onRenderFirstAudioFrame"
    const val ON_RENDER_FIRST_VIDEO_FRAME = "onRenderFirstVideoFrame"
    const val ON_PREPARED = "onPrepared"
    const val ON_SIZE_CHANGED = "onSizeChanged"
    const val ON_PROGRESS = "onProgress"
  }

  private val propsObject: KWUIPlayerProps
  private val eventEmitter: KWUIPlayerEventEmitter

  init {
    // The props are cast to KWUIPlayerProps without a check, so props of any other type throw here
    // at construction.
    propsObject = this.shadowNode.props as KWUIPlayerProps
    eventEmitter = this.shadowNode.eventEmitter
  }

  /**
   * Each known key is written with an unchecked cast, so a value of the wrong type throws. For
   * example, "speed" needs a Float and an Int 1 fails, while "volume" accepts any Number and
   * converts it.
   */
  override fun setProp(propKey: String, propValue: Any): Boolean {
    when (propKey) {
      "registerTag" -> propsObject.registerTag = propValue as String
      "scaleType" -> propsObject.resizeMode = (propValue as Int).toResizeMode()
      "enableCover" -> propsObject.enableCover = propValue as Boolean
      "sourceList" -> propsObject.sourceList = propValue as String
      "setFeed" -> propsObject.sourceStr = propValue as String
      "bizType" -> propsObject.bizType = propValue as String
      "mute" -> propsObject.muted = propValue as Boolean
      "speed" -> propsObject.speed = propValue as Float
      "playPosition" -> propsObject.playPosition = propValue as Long
      "manifestRepId" -> propsObject.manifestRepId = propValue as Int
      "logParams" -> propsObject.logParams = propValue as String
      "repeat" -> propsObject.repeat = propValue as Boolean
      "volume" -> propsObject.volume = (propValue as Number).toFloat()
      "sessionKeyGenerator" -> Unit
      // events
      ON_RELEASED,
      ON_COMPLETION,
      ON_ERROR,
      ON_PAUSE,
      ON_START,
      ON_PREPARING,
      ON_INFO_CHANGED,
      ON_RENDER_FIRST_AUDIO_FRAME,
      ON_END,
      ON_LOADING_STATE_CHANGED,
      ON_SESSION_REPORT,
      ON_RENDER_FIRST_VIDEO_FRAME,
      ON_PREPARED,
      ON_SIZE_CHANGED,
      ON_PROGRESS -> {
        // Only function values register a listener; any other value under an event key is ignored
        // without error.
        if (propValue is Function1<*, *>) {
          // a missing event payload is passed on as Unit
          eventEmitter.on(propKey) { params -> (propValue as (Any) -> Unit).invoke(params ?: Unit) }
        }
      }
      else -> super.setProp(propKey, propValue)
    }
    // For every key, including those handled above, the result is whatever the base class's
    // setProp returns.
    return super.setProp(propKey, propValue)
  }

  override fun createRawView(context: Context, shadow: KWUIPlayerNode): KWUIPlayerView {
    return KWUIPlayerView(context, shadow)
  }

  /**
   * Commands without a result fall through and return null. An invalid seek returns false, and the
   * two source setters return Unit.
   */
  override fun call(method: String, params: String?, callback: ((Any) -> Unit)?): Any? {
    when (method) {
      "prepare" -> {
        propsObject.playerController?.prepare()
      }
      "play" -> {
        propsObject.playerController?.start()
      }
      "pause" -> {
        propsObject.playerController?.pause()
      }
      "release" -> {
        propsObject.playerController?.release(false)
      }
      "reset" -> {
        propsObject.playerController?.reset()
      }
      "seekTo" -> {
        // When params is missing the position becomes -1 and the call returns false. Text that is
        // not a whole number makes toLong throw.
        val position = params?.toLong() ?: -1L
        if (position < 0) {
          return false
        }
        propsObject.playerController?.let {
          // The target is clamped to the duration, so a request of 90000 with a duration of 60000
          // seeks to 60000.
          it.seekTo(it.duration.coerceAtMost(position))
        }
      }
      "getDuration" -> {
        return propsObject.playerController?.duration
      }
      "getCurrentPosition" -> {
        return propsObject.playerController?.currentPosition
      }
      "getCurrentState" -> {
        // Returns -1 when there is no controller or its playState is null; otherwise the state is
        // mapped to an Int by playerState2Int.
        return propsObject.playerController?.playState?.let { state -> KWUIPlayerUtils.playerState2Int(state) } ?: -1
      }
      "restart" -> {
        propsObject.playerController?.restart()
      }
      "trackFirstFrameWithTimestamp" -> {
        propsObject.playerController?.let {
          // A missing timestamp is passed as 0.
          it.trackFirstFrameWithTimestamp(params?.toLong() ?: 0L)
        }
      }
      "setSourceList" -> {
        propsObject.sourceList = params
        return Unit
      }
      "setFeed" -> {
        propsObject.sourceStr = params
        return Unit
      }
      "getVideoSize" -> {
        // Width and height are converted from px to dp and stay 0.0 when no controller exists, so
        // callers always receive both keys.
        val formatMap = HashMap<String, Float>()
        var width = 0.0f
        var height = 0.0f
        val playerController = propsObject.playerController
        if (playerController != null) {
          width = SizeUtil.px2dpAsFloat(playerController.videoWidth)
          height = SizeUtil.px2dpAsFloat(playerController.videoHeight)
        }
        formatMap["width"] = width
        formatMap["height"] = height
        return formatMap
      }
      else -> return super.call(method, params, callback)
    }
    return null
  }

  override fun onDestroy() {
    super.onDestroy()
    // The controller is destroyed only after the base class has finished its own teardown.
    propsObject.playerController?.destroy()
  }
}
