/*
 * Writes the V8 inspector switch state to KrnDebugStorage on every change.
 */
package com.kuaishou.krn.debug.fragments

import android.widget.CompoundButton
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy

object KdsDebugAdvancedSettingsFragmentInitV8InspectorSwitchClosure : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    if (PatchProxy.applyVoidObjectBoolean(KdsDebugAdvancedSettingsFragmentInitV8InspectorSwitchClosure::class.java, "1", this, buttonView, isChecked)) {
      return
    }

    KrnDebugStorage.get().enableV8Inspector(isChecked)
    // Turning the inspector off also sets the stored devtools remote IP to null, so the earlier
    // address does not stay stored.
    if (!isChecked) {
      KrnDebugStorage.get().setDevtoolsRemoteIp(null)
    }
  }
}
