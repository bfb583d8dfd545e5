package com.kwai.sdk.wsd

import android.view.View
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.sdk.wsd.model.ViewInfo
import java.util.WeakHashMap

/**
 * Acts as a Function0 factory for a WeakHashMap from View to a list of ViewInfo. If
 * PatchProxy.apply returns anything other than the PatchProxyResult class object, that value is
 * cast and returned in place of a new empty map.
 */
object ViewsInfosInitializer : Function0<WeakHashMap<View, ArrayList<ViewInfo>>> {
  override fun invoke(): WeakHashMap<View, ArrayList<ViewInfo>> {
    val result = PatchProxy.apply(this, ViewsInfosInitializer::class.java, "1")
    if (result != PatchProxyResult::class.java) {
      return result as WeakHashMap<View, ArrayList<ViewInfo>>
    } else {
      return WeakHashMap()
    }
  }
}
