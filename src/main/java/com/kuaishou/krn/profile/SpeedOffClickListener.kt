/*
 * Calls the speed callback with false on each click, as the off counterpart of
 * SpeedOnClickListener, unless PatchProxy handles the click first.
 */
package com.kuaishou.krn.profile

import android.view.View
import com.kwai.robust.PatchProxy

internal class SpeedOffClickListener(
  private val onSpeedCallback: (toOn: Boolean) -> Unit
) : View.OnClickListener {

  override fun onClick(v: View?) {
    if (PatchProxy.applyVoidOneRefs(v, this, SpeedOffClickListener::class.java, "1")) {
      return
    }

    onSpeedCallback(false)
  }
}
