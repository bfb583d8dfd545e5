/*
 * Creates a symbolic link and returns whether it succeeded. Lollipop and later use Os.symlink;
 * older releases reach symlink reflectively through Libcore's static os field. Any exception is
 * logged and yields false.
 */
package com.kuaishou.krn.utils

import android.os.Build
import android.system.Os
import com.kuaishou.krn.logcat.KrnLog

object SymlinkUtils {
  fun symlink(sourcePath: String, symlinkPath: String) : Boolean {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Os.symlink(sourcePath, symlinkPath)
      } else {
        val libcoreClass = Class.forName("libcore.io.Libcore")
        val osField = libcoreClass.getDeclaredField("os")
        osField.isAccessible = true
        // The field is static, hence get(null); symlink is then invoked on that instance.
        osField.get(null)!!.run {
          with(this.javaClass.getMethod("symlink", String::class.java, String::class.java)) {
            this.invoke(this@run, sourcePath, symlinkPath)
          }
        }
      }
      return true
    } catch (e: Exception) {
      KrnLog.w("make symlink failed, $sourcePath, $symlinkPath", e)
      return false
    }
  }
}
