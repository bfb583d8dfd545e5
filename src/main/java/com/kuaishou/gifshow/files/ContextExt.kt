/*
 * Extensions that fetch external storage directories through BinderProxy and return null instead
 * of throwing.
 */
package com.kuaishou.gifshow.files

import android.content.Context
import com.kwai.performance.fluency.ipcproxy.lib.BinderProxy
import java.io.File

/**
 * Any exception from the proxy call becomes null.
 */
fun Context.getExternalCacheDirQuietly(): File? {
  return runCatching { BinderProxy.getExternalCacheDir() }.getOrNull()
}

fun Context.getExternalFilesDirQuietly(type: String?): File? {
  return runCatching { BinderProxy.getExternalFilesDir(type) }.getOrNull()
}
