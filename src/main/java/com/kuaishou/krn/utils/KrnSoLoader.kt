package com.kuaishou.krn.utils

/**
 * KRN's own loader of native libraries (the other choice of KdsNativeLoaderDelegate, beside
 * SafelyLibraryLoader): it loads the library from the app's library path and lets a failure
 * throw, for the delegate to report.
 */
object KrnSoLoader {

  @JvmStatic
  fun loadLibrary(libraryName: String?) {
    System.loadLibrary(libraryName)
  }
}
