/*
 * Exports memory profile data for the button's bundle and toasts the outcome. It builds a
 * timestamped path under the app cache directory and asks the button's presenter to export there.
 * If the button also has a view memory collector, a second file tagged ViewProfile is exported and
 * toasted the same way. Otherwise the missing collector is logged.
 */
package com.kuaishou.krn.profile

import log.AppLogger
import android.view.View
import android.widget.Toast
import com.kwai.robust.PatchProxy
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ExportClickLambda(
  private val thisApply: MemoryProfilePanel,
  private val button: MemoryProfileButton,
  private val view: View
) : () -> Unit {

  override fun invoke() {
    if (PatchProxy.applyVoidWithListener(this, ExportClickLambda::class.java, "1")) {
      return
    }

    // One formatter serves both paths, but each path calls Date() on its own, so the two
    // timestamps can differ; the path shape is the cache dir, then kds/memory/, then the bundle
    // id, a dash and the timestamp.
    val df = SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.CHINA)
    val path = "${view.context.cacheDir.absolutePath}" +
      "${File.separator}kds${File.separator}memory${File.separator}${button.krnContext.bundleId}" +
      "-${df.format(Date())}"
    // Null when the weak reference or its presenter is gone; the toast then reports failure,
    // because only true counts as success.
    val result = button.weakReference?.memoryProfilePresenter?.export(path)
    if (button.weakReference?.memoryProfilePresenter == null) {
      AppLogger.log(
        "KdsMemoryMonitor",
        "export when weakReference ${button.weakReference}" +
          " memoryProfilePresenter ${button.weakReference?.memoryProfilePresenter} "
      )
    }
    Toast.makeText(
      thisApply.context,
      if (result == true) "保存成功：${path}" else "保存失败，请检查日志",
      Toast.LENGTH_LONG
    ).show()

    if (button.viewMemoryCollector != null) {
      val anotherPath = "${view.context.cacheDir.absolutePath}" +
        "${File.separator}kds${File.separator}memory${File.separator}${button.krnContext.bundleId}" +
        "-ViewProfile-${df.format(Date())}"
      // Shadows the outer result, so the first export's outcome is not affected by this one.
      val result = button.viewMemoryCollector!!.export(anotherPath)
      Toast.makeText(
        thisApply.context,
        if (result == true) "保存成功：${anotherPath}" else "保存失败，请检查日志",
        Toast.LENGTH_LONG
      ).show()
    } else {
      AppLogger.log("KdsMemoryMonitor", "export when viewMemoryCollector is null")
    }
    // Pairs with the applyVoidWithListener check at the top and runs only on the normal path, not
    // after the early return.
    PatchProxy.onMethodExit(ExportClickLambda::class.java, "1")
  }
}
