package com.kuaishou.krn.apm.screencapture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.logcat.KrnLog
import java.io.File
import java.io.FileOutputStream

/**
 * Pictures of a page at the moment its text was cut, for the text-cut report: one folder a root
 * view (by its React root tag) under the app's files, the newest [CaptureConfig.maxCount] kept.
 */
object ScreenCaptureToolbox {

  private const val CAPTURE_DIR = "krn_text_cut_capture"

  @JvmStatic
  fun getLocalConfig(): CaptureConfig = CaptureConfig()

  private fun captureDir(rootTag: Int): File =
    File(File(KrnInternalManager.getContext().filesDir, CAPTURE_DIR), rootTag.toString())

  /** Deletes what was captured of the page of [rootTag]. */
  @JvmStatic
  fun cleanCaptureDir(rootTag: Int) {
    captureDir(rootTag).deleteRecursively()
  }

  /** Captures the page of [rootTag] (its root view) as a JPEG, named after the cut [text]. */
  @JvmStatic
  fun captureViewToFile(rootTag: Int, text: String?, config: CaptureConfig) {
    val view: View = KrnContextUtils.getKrnContext(rootTag)?.krnView?.krnDelegate?.reactRootView ?: return
    val width = (view.width * config.scale).toInt()
    val height = (view.height * config.scale).toInt()
    if (width <= 0 || height <= 0) {
      return
    }
    val dir = captureDir(rootTag)
    try {
      val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
      val canvas = Canvas(bitmap)
      canvas.scale(config.scale, config.scale)
      view.draw(canvas)
      dir.mkdirs()
      val file = File(dir, "${System.currentTimeMillis()}_${(text ?: "").hashCode()}.jpg")
      FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, config.quality, it) }
      bitmap.recycle()
      dir.listFiles()?.sortedByDescending { it.lastModified() }?.drop(config.maxCount)?.forEach { it.delete() }
    } catch (e: Exception) {
      KrnLog.w("captureViewToFile failed, rootTag=$rootTag", e)
    }
  }
}
