/*
 * Fetches the external storage directory via BinderProxy, or null on exception.
 */
package com.kuaishou.gifshow.files

import com.kwai.performance.fluency.ipcproxy.lib.BinderProxy
import java.io.File

fun getExternalStorageDirectoryQuietly(): File? {
  return runCatching { BinderProxy.getExternalStorageDirectory() }.getOrNull()
}
