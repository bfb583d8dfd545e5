/*
 * Sets a button's enabled state and shows it at full opacity when enabled or half opacity when
 * disabled, unless PatchProxy handles the call.
 */
package com.kuaishou.krn.profile

import android.widget.Button
import com.kwai.robust.PatchProxy

object ChangeButtonLambda : (Button, Boolean) -> Unit {
  override fun invoke(button: Button, enabled: Boolean) {
    if (PatchProxy.applyVoidObjectBoolean(ChangeButtonLambda::class.java, "1", this, button, enabled)) {
      return
    }

    button.isEnabled = enabled
    button.alpha = if (enabled) 1.0f else 0.5f
  }
}
