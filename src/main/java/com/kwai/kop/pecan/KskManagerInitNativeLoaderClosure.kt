/*
 * Lets the native loader load shared libraries through SafelyLibraryLoader. Any Exception becomes
 * a logged failure and a false result instead of propagating.
 */
package com.kwai.kop.pecan

import com.facebook.soloader.nativeloader.NativeLoaderDelegate
import com.velbeno.utility.SafelyLibraryLoader

/**
 * 功能：native 加载 so库的回调
 */
internal class KskManagerInitNativeLoaderClosure : NativeLoaderDelegate {
  override fun loadLibrary(library: String?, flags: Int): Boolean {
    return try {
      SafelyLibraryLoader.loadLibrary(library)
    } catch (e: Exception) {
      // Logs the library name and the exception, then reports failure by returning false.
      kskLog.log(2, library + " load failed!!, " + e)
      false
    }
  }

  /**
   * Returns the same constant for every library, whatever name is passed.
   */
  override fun getLibraryPath(library: String?): String {
    return ""
  }

  override fun getSoSourcesVersion(): Int {
    return 0
  }

}
