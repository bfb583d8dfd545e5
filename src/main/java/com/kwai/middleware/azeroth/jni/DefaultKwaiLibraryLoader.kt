/*
 * Default loader that ignores context and name and loads by library name through
 * System.loadLibrary.
 */
package com.kwai.middleware.azeroth.jni

import android.content.Context

class DefaultKwaiLibraryLoader : BaseKwaiLibraryLoader() {

  override fun innerLoadLibrary(library: String, context: Context?, name: String?) {
    System.loadLibrary(library)
  }
}
