/*
 * Recording contract: start recording and reporting for a KrnContext, stop for a root view, and
 * record or report the launch model.
 */
package com.kuaishou.krn.debug.faraday

import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.widget.react.KrnReactRootView

interface FaradayRecordManager {
  fun startRecordAndReport(krnContext: KrnContext)
  fun stopRecord(
    view: KrnReactRootView
  )
  fun reportLaunchModel(
    krnContext: KrnContext,
    view: KrnReactRootView
  )
  fun recordLaunchModel(
    krnContext: KrnContext
  )
}
