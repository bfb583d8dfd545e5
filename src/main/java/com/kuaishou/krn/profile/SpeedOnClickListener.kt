/*
 * Calls the speed callback with true on each click, as the on counterpart of
 * SpeedOffClickListener, unless PatchProxy handles the click first.
 */
package com.kuaishou.krn.profile

import android.view.View
import com.kwai.robust.PatchProxy

internal class SpeedOnClickListener(
  private val onSpeedCallback: (toOn: Boolean) -> Unit
) : View.OnClickListener {

  override fun onClick(v: View?) {
    if (PatchProxy.applyVoidOneRefs(v, this, SpeedOnClickListener::class.java, "1")) {
      return
    }

    onSpeedCallback(true)
  }
}
