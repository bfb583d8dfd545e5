/*
 * Runs a per-frame loop for a list adapter. Construction posts the dispatcher to the
 * Choreographer. Each doFrame hands the frame time to the weakly held KdsListViewAdapter and then
 * posts itself again, so the loop runs until clear() removes the pending callback.
 */
package com.kwai.kds.synclist

import android.view.Choreographer
import android.view.Choreographer.FrameCallback
import com.kwai.robust.PatchProxy
import java.lang.ref.WeakReference

class ChoreographerDispatcher(adapter: KdsListViewAdapter) : FrameCallback {

  private val mAdapter : WeakReference<KdsListViewAdapter> = WeakReference(adapter)

  fun clear() {
    if (PatchProxy.applyVoid(this, ChoreographerDispatcher::class.java, "2")) {
      return
    }
    Choreographer.getInstance().removeFrameCallback(this)
  }

  init {
    Choreographer.getInstance().postFrameCallback(this)
  }

  override fun doFrame(l: Long) {
    if (PatchProxy.applyVoidLong(
        ChoreographerDispatcher::class.java, "1", this, l
      )
    ) {
      return
    }
    // Once the adapter has been collected, no new callback is posted, and the loop ends.
    if (mAdapter.get() == null) return
    mAdapter.get()!!.doFrame(l)
    Choreographer.getInstance().postFrameCallback(this)
  }
}
