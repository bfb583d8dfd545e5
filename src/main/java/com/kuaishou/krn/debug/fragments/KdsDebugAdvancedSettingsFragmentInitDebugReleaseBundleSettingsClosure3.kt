/*
 * Handles the debug release bundle switch. Each toggle writes the new state to KrnDebugStorage,
 * and switching off also unregisters the JS bundle load listener held by
 * DebuggableReleaseBundleTools. As an object, it has one instance that serves every switch it is
 * attached to.
 */
package com.kuaishou.krn.debug.fragments

import android.widget.CompoundButton
import com.kuaishou.krn.load.DebuggableReleaseBundleTools
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy

object KdsDebugAdvancedSettingsFragmentInitDebugReleaseBundleSettingsClosure3 : CompoundButton.OnCheckedChangeListener {

  override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
    if (PatchProxy.applyVoidObjectBoolean(KdsDebugAdvancedSettingsFragmentInitDebugReleaseBundleSettingsClosure3::class.java, "1", this, view, isChecked)) {
      return
    }

    KrnDebugStorage.get().enableDebugReleaseBundle(isChecked)
    // Only the off path touches the listener, and turning the switch on registers nothing here.
    if (!isChecked) {
      DebuggableReleaseBundleTools.get().unregisterJsBundleLoadListener()
    }
  }
}
