/*
 * Maps a finished list of sub bundle configs to the main bundle dir held in the shared reference;
 * the list's contents are ignored.
 */
package com.kwai.kxb.update.remote

import com.kwai.kxb.update.model.SubBundleConfig
import io.reactivex.functions.Function
import java.io.File
import java.util.concurrent.atomic.AtomicReference

internal class RemoteUpdateManagerDownloadClosure2(private val targetMainDir: AtomicReference<File?>) :
    Function<List<SubBundleConfig>, File> {
  override fun apply(list: List<SubBundleConfig>): File {
    // Throws NullPointerException if the reference is still null.
    return targetMainDir.get()!!
  }
}
