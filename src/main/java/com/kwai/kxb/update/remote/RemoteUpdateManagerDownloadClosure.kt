/*
 * Continues a chain after the main bundle File arrives: it downloads the sub bundles through the
 * manager, waits for that stream to complete, then emits the main dir from the shared reference
 * instead of the incoming file.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.model.DownloadPriority
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.io.File
import java.util.concurrent.atomic.AtomicReference

// Downloads the sub bundles of the main bundle, then emits the main bundle dir.
internal class RemoteUpdateManagerDownloadClosure(
    private val manager: RemoteUpdateManager,
    private val bundleConfig: RemoteBundleConfig,
    val targetMainDir: AtomicReference<File?>,
    private val realDownloadPriority: DownloadPriority,
    private val isPreload: Boolean
) : Function<File, SingleSource<out File>> {

  /**
   * Both reads use !!, so targetMainDir must be set before apply runs, or a NullPointerException
   * follows; the second read happens only after every sub download has finished.
   */
  override fun apply(file: File): SingleSource<out File> =
      manager.downloadSubBundles(bundleConfig, targetMainDir.get()!!, realDownloadPriority, isPreload)
          .toList()
          .map { targetMainDir.get()!! }
}
