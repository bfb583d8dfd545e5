/*
 * Runs the save callback given at construction on each click, unless PatchProxy handles the click
 * first.
 */
package com.kuaishou.krn.profile

import android.view.View
import com.kwai.robust.PatchProxy

internal class SaveClickListener(
  private val onSaveCallback: () -> Unit
) : View.OnClickListener {

  override fun onClick(v: View?) {
    if (PatchProxy.applyVoidOneRefs(v, this, SaveClickListener::class.java, "1")) {
      return
    }
    onSaveCallback()
  }
}
