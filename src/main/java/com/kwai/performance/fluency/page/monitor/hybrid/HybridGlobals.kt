/*
 * Holds a settable shared Application reference and one reused Gson instance.
 */
package com.kwai.performance.fluency.page.monitor.hybrid

import android.app.Application
import com.google.gson.Gson

object HybridGlobals {

  var application: Application? = null

  val gson: Gson = Gson()
}
