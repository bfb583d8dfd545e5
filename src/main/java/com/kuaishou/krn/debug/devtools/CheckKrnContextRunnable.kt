/*
 * Singleton Runnable that shows a long toast saying no page is available for memory collection.
 */
package com.kuaishou.krn.debug.devtools

import android.widget.Toast
import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy

object CheckKrnContextRunnable : Runnable {
  override fun run() {
    // A true result from PatchProxy skips the toast.
    if (PatchProxy.applyVoid(this, CheckKrnContextRunnable::class.java, "1")) return
    Toast.makeText(KrnInternalManager.getContext(),"[破晓]没有页面可以内存采集",Toast.LENGTH_LONG).show()
  }
}
