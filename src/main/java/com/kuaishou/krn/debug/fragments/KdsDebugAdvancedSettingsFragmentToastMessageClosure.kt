/*
 * A Runnable that shows msg as a short Toast in the given context when run. A caller can hand it
 * to a handler or thread to show the message later.
 */
package com.kuaishou.krn.debug.fragments

import android.content.Context
import android.widget.Toast
import com.kwai.robust.PatchProxy

class KdsDebugAdvancedSettingsFragmentToastMessageClosure(private val context: Context, private val msg: String): Runnable {
  override fun run() {
    if (PatchProxy.applyVoid(this, KdsDebugAdvancedSettingsFragmentToastMessageClosure::class.java, "1")) {
      return
    }

    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
  }
}
