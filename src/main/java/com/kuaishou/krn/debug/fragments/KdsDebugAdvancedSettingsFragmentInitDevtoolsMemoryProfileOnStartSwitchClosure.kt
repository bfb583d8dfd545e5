/*
 * Passes the memory-profile-on-start switch state straight to KrnDebugStorage whenever the switch
 * changes. As a stateless object, one instance can serve any switch.
 */
package com.kuaishou.krn.debug.fragments

import android.widget.CompoundButton
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy

object KdsDebugAdvancedSettingsFragmentInitDevtoolsMemoryProfileOnStartSwitchClosure : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    // When PatchProxy.applyVoidObjectBoolean returns true, the call counts as handled and the
    // storage update below is skipped.
    if (PatchProxy.applyVoidObjectBoolean(KdsDebugAdvancedSettingsFragmentInitDevtoolsMemoryProfileOnStartSwitchClosure::class.java, "1", this, buttonView, isChecked)) {
      return
    }

    KrnDebugStorage.get().enableDevtoolsMemoryProfileOnStart(isChecked)
  }
}
