package com.kuaishou.krn.load

import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.instance.KrnReactInstanceState
import io.reactivex.Single

/**
 * Starts an engine's JavaScript runtime: the instance's React context is created (once) and the
 * result comes when it is up, the instance then READY. A context that is already up answers at once.
 */
object ReactContextManager {

  @JvmStatic
  fun prepareJSRuntime(instance: KrnReactInstance, isRecreate: Boolean): Single<KrnReactInstanceState> =
    Single.create { emitter ->
      val manager = instance.reactInstanceManager
      if (!isRecreate && manager.currentReactContext != null) {
        emitter.onSuccess(instance.state)
        return@create
      }
      val listener = object : ReactInstanceEventListener {
        override fun onReactContextInitialized(context: ReactContext) {
          manager.removeReactInstanceEventListener(this)
          instance.state = KrnReactInstanceState.READY
          emitter.onSuccess(instance.state)
        }
      }
      manager.addReactInstanceEventListener(listener)
      instance.state = KrnReactInstanceState.LOADING
      UiThreadUtil.runOnUiThread {
        try {
          if (isRecreate) {
            manager.recreateReactContextInBackground()
          } else if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground()
          }
        } catch (e: Throwable) {
          manager.removeReactInstanceEventListener(listener)
          instance.state = KrnReactInstanceState.ERROR
          emitter.tryOnError(e)
        }
      }
    }
}
