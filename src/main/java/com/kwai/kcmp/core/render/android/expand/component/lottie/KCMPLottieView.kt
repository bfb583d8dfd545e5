/*
 * Connects script calls and properties to a Lottie animation view. call drives play, stop, pause
 * and resume on the LottieAnimationView from view(); when that view is absent or has no
 * composition yet, the request is added to the props' commands collection instead. The props'
 * progress and isRunning fields carry state between calls, deciding whether play restarts or
 * resumes and which events are emitted. setProp copies uri, loop and progress into the props and
 * wires script callbacks to the event emitter, then defers to the base class in every branch.
 */
package com.kwai.kcmp.core.render.android.expand.component.lottie

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.kwai.kcmp.component.kwui.android.component.lottie.KWUILottieEventEmitter
import com.kwai.kcmp.component.kwui.android.component.lottie.KWUILottieNode
import com.kwai.kcmp.component.kwui.android.component.lottie.KWUILottieProps
import com.kwai.kcmp.component.kwui.android.component.lottie.KWUILottieView
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView

class KCMPLottieView(context: Context) :
    KCMPBaseView<KWUILottieNode, KWUILottieView>(context) {

  companion object {
    const val VIEW_NAME = "KCMPLottieImageView"
  }

  /**
   * These initializers run after the KCMPBaseView constructor, so they read shadowNode as it
   * stands at that point; call mostly reads props, while stop uses this field.
   */
  private val propsObject: KWUILottieProps = shadowNode.props as KWUILottieProps
  private val eventEmitter: KWUILottieEventEmitter = shadowNode.eventEmitter

  /**
   * The as? cast yields null when view() returns null or anything other than a
   * LottieAnimationView, which sends calls to the command queue.
   */
  private fun getView(): LottieAnimationView? {
    return view() as? LottieAnimationView
  }

  // Without a loaded composition, commands are queued on the props
  override fun call(method: String, type: String?, callback: ((result: Any?) -> Unit)?): Any? {
    return when (method) {
      "play" -> {
        // With progress 0 the animation starts via playAnimation; any other progress, such as
        // 0.5f, resumes from the current position and emits onAnimationStart here.
        val v = getView()
        if (v == null || v.composition == null) {
          (props as KWUILottieProps).commands.add(KWUILottieView.LottieCommand.PLAY)
        } else {
          if ((props as KWUILottieProps).progress == 0.0f) {
            v.playAnimation()
          } else {
            v.resumeAnimation()
            getEventEmitter().emit("onAnimationStart", null)
          }
          // An animation that was already running gets onAnimationCancel; progress is then reset
          // to 0, so the next play goes through playAnimation.
          if ((props as KWUILottieProps).isRunning) {
            getEventEmitter().emit("onAnimationCancel", null)
          }
          (props as KWUILottieProps).progress = 0.0f
          (props as KWUILottieProps).isRunning = true
        }
        callback?.invoke(null)
        null
      }
      "stop" -> {
        val v = getView()
        if (v == null || v.composition == null) {
          (props as KWUILottieProps).commands.add(KWUILottieView.LottieCommand.STOP)
        } else if (propsObject.isRunning) {
          v.cancelAnimation()
          v.frame = 0
          propsObject.isRunning = false
        }
        callback?.invoke(null)
        null
      }
      "pause" -> {
        val v = getView()
        if (v == null || v.composition == null) {
          (props as KWUILottieProps).commands.add(KWUILottieView.LottieCommand.PAUSE)
        } else {
          // The cancel event is sent only if the view was actually animating, but isRunning is
          // cleared either way.
          if (v.isAnimating) {
            getEventEmitter().emit("onAnimationCancel", null)
          }
          (props as KWUILottieProps).isRunning = false
          // getView() is read again here; if it now returns null, PAUSE is queued instead.
          getView()?.pauseAnimation() ?: (props as KWUILottieProps).commands.add(KWUILottieView.LottieCommand.PAUSE)
        }
        callback?.invoke(null)
        null
      }
      "resume" -> {
        val v = getView()
        if (v == null || v.composition == null) {
          (props as KWUILottieProps).commands.add(KWUILottieView.LottieCommand.RESUME)
        } else {
          // Unlike the resume path inside play, this emits no onAnimationStart.
          v.resumeAnimation()
          (props as KWUILottieProps).isRunning = true
        }
        callback?.invoke(null)
        null
      }
      else -> super.call(method, type, callback)
    }
  }

  /**
   * The props are updated first, then super.setProp supplies the return value for every key.
   */
  override fun setProp(propKey: String, propValue: Any): Boolean {
    return when (propKey) {
      "uri" -> {
        propsObject.src = propValue as String
        super.setProp(propKey, propValue)
      }
      "loop" -> {
        propsObject.loop = propValue as Boolean
        super.setProp(propKey, propValue)
      }
      "progress" -> {
        // A nonzero progress, for example 0.3f, makes the next loaded play call resumeAnimation
        // instead of playAnimation.
        propsObject.progress = (propValue as Number).toFloat()
        super.setProp(propKey, propValue)
      }
      "onAnimationLoaded",
      "onAnimationStart",
      "onAnimationEnd",
      "onAnimationUpdate",
      "onAnimationRepeat",
      "onAnimationCancel" -> {
        // Forward the event result to the script callback, Unit when there is none
        eventEmitter.on(propKey) { result -> (propValue as (Any) -> Unit).invoke(result ?: Unit) }
        super.setProp(propKey, propValue)
      }
      else -> {
        super.setProp(propKey, propValue)
        super.setProp(propKey, propValue)
      }
    }
  }

  override fun createShadowNode(context: Context): KWUILottieNode = KWUILottieNode(context)

  override fun createRawView(context: Context, shadow: KWUILottieNode): KWUILottieView =
      KWUILottieView(context, shadow)
}
