package com.kuaishou.krn.apm.render

import android.view.View
import android.view.ViewGroup
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.log.KrnEventLogger
import com.kuaishou.krn.log.model.KrnLogCommonParams

/**
 * A page's render report (KrnBundleLoadInfo makes one when the page reports render info, and asks
 * for the report when the page goes to the background): how many native views the page's root
 * holds and how deep they nest, the shape that makes its layout passes slow.
 */
class LayoutMonitor {

  class LayoutJankModel(krnContext: KrnContext?, val viewCount: Int, val maxDepth: Int) : KrnLogCommonParams(krnContext)

  fun reportLayoutJank(krnContext: KrnContext?) {
    val root: View = krnContext?.krnView?.krnDelegate?.reactRootView ?: return
    var count = 0
    var maxDepth = 0
    fun walk(view: View, depth: Int) {
      count++
      if (depth > maxDepth) maxDepth = depth
      if (view is ViewGroup) {
        for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
      }
    }
    walk(root, 1)
    KrnEventLogger.logCustomEvent(EVENT_NAME, LayoutJankModel(krnContext, count, maxDepth))
  }

  companion object {
    const val EVENT_NAME = "krn_layout_jank"
  }
}
