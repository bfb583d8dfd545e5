/*
 * Bridges script-side method calls and property sets to a loading indicator component. call
 * handles startLoading and stopLoading by updating the props state and then the raw view's
 * animating state, reporting back through the optional callback. setProp writes size, color and
 * the animating flag into the props object and registers script functions on the shadow node's
 * event emitter. Unknown method or property names fall through to the base view.
 */
package com.kwai.kcmp.core.render.android.expand.component.loading

import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.loading.KWUILoadingNode
import com.kwai.kcmp.component.kwui.android.component.loading.KWUILoadingProps
import com.kwai.kcmp.component.kwui.android.component.loading.KWUIRawLoading
import com.kwai.kcmp.core.render.android.expand.component.base.KCMPBaseView

class KCMPLoading(context: Context) :
    KCMPBaseView<KWUILoadingNode, KWUIRawLoading>(context) {
  companion object {
    const val VIEW_NAME = "KCMPLoadingView"
  }

  /**
   * Every handled method returns null; any outcome reaches the script only through the optional
   * callback.
   */
  override fun call(method: String, type: String?, callback: ((result: Any?) -> Unit)?): Any? {
    val prop = props as KWUILoadingProps
    val rawView = rawView()
    return when (method) {
      "startLoading" -> {
        // State is set on the props first and then pushed to the raw view through
        // applyAnimatingState; the callback fires only after both steps.
        prop.startLoading()
        rawView.applyAnimatingState(true)
        callback?.invoke(null)
        null
      }
      "stopLoading" -> {
        prop.stopLoading()
        rawView.applyAnimatingState(false)
        callback?.invoke(null)
        null
      }
      "setLoadingType" -> {
        callback?.invoke("success")
        null
      }
      "setProgress" -> {
        callback?.invoke("success")
        null
      }
      else -> super.call(method, type, callback)
    }
  }

  /**
   * Returns true when the key is handled here, otherwise the base class result. Numeric values
   * accept any Number, so an Int 24 becomes 24.0f; a value of the wrong type makes the cast throw
   * ClassCastException.
   */
  override fun setProp(propKey: String, propValue: Any): Boolean {
    val prop = props as KWUILoadingProps
    val eventEmitter = shadowNode.eventEmitter
    return when (propKey) {
      "loadingHeight" -> {
        prop.loadingHeight = (propValue as Number).toFloat()
        true
      }
      "loadingWidth" -> {
        prop.loadingWidth = (propValue as Number).toFloat()
        true
      }
      "loadingColor" -> {
        prop.loadingColor = propValue as String
        true
      }
      "isAnimating" -> {
        // Unlike startLoading, this only updates the props and does not call applyAnimatingState
        // on the raw view.
        prop.setIsAnimating(propValue as Boolean)
        true
      }
      "onLoadingEnd" -> {
        // Forward the event result to the script callback, Unit when there is none
        eventEmitter.on("onLoadingEnd") { result -> (propValue as (Any) -> Unit).invoke(result ?: Unit) }
        true
      }
      "onLoadingStart" -> {
        // Same forwarding as onLoadingEnd, for the start event, so a null result reaches the
        // script as Unit.
        eventEmitter.on("onLoadingStart") { result -> (propValue as (Any) -> Unit).invoke(result ?: Unit) }
        true
      }
      else -> super.setProp(propKey, propValue)
    }
  }

  override fun createShadowNode(context: Context): KWUILoadingNode = KWUILoadingNode(context)

  /**
   * The raw view is constructed with the shadow node passed in.
   */
  override fun createRawView(context: Context, shadow: KWUILoadingNode): KWUIRawLoading =
      KWUIRawLoading(context, shadow)
}
