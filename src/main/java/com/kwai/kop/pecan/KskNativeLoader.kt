/*
 * Serves as SoLoader's NativeLoaderDelegate and loads native libraries through
 * SafelyLibraryLoader. A failed load returns false instead of throwing an Exception.
 */
package com.kwai.kop.pecan

import com.facebook.soloader.nativeloader.NativeLoaderDelegate
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.SafelyLibraryLoader

class KskNativeLoader : NativeLoaderDelegate {
  override fun loadLibrary(library: String?, flags: Int): Boolean {
    val patched = PatchProxy.applyObjectInt(KskNativeLoader::class.java, "1", this, library, flags)
    if (patched !== PatchProxyResult::class.java) {
      return patched as Boolean
    }
    var result = true
    // On every path that returns, the initial true is overwritten: it becomes the loader's own
    // result, or false after an Exception is caught. The failure is logged through kskLog, and
    // that first log can trigger the lazy read of the config's log service.
    try {
      result = SafelyLibraryLoader.loadLibrary(library)
    } catch (e: Exception) {
      kskLog.log(2, "$library load failed!!, $e")
      result = false
    }
    return result
  }

  override fun getLibraryPath(library: String?): String {
    return ""
  }

  override fun getSoSourcesVersion(): Int {
    return 0
  }
}
