/*
 * Shared holder of the Application used for broadcasts and of one Gson serializer.
 */
package com.kwai.performance.fluency.page.monitor.hybrid

import android.app.Application
import com.google.gson.Gson

object HybridPageMonitorContext {

    var application: Application? = null

    val gson = Gson()
}
