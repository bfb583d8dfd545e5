/*
 * Acts as a Function0 factory for a WeakHashMap from View to Boolean. If PatchProxy.apply returns
 * anything other than the PatchProxyResult class object, that value is cast and returned;
 * otherwise a new empty map is returned.
 */
package com.kwai.sdk.wsd

import android.view.View
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.WeakHashMap

object DetectAfterCaptureInitializer : Function0<WeakHashMap<View, Boolean>> {
  override fun invoke(): WeakHashMap<View, Boolean> {
    val result = PatchProxy.apply(this, DetectAfterCaptureInitializer::class.java, "1")
    if (result != PatchProxyResult::class.java) {
      return result as WeakHashMap<View, Boolean>
    } else {
      return WeakHashMap()
    }
  }
}
