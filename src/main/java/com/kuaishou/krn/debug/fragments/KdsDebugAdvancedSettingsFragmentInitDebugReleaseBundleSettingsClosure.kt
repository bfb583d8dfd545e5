/*
 * Saves the debug release bundle id typed into an EditText once that field loses focus. The text
 * is trimmed and written to the KrnDebugStorage singleton, and nothing is stored while the field
 * keeps focus.
 */
package com.kuaishou.krn.debug.fragments

import android.view.View
import android.widget.EditText
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy

class KdsDebugAdvancedSettingsFragmentInitDebugReleaseBundleSettingsClosure(private val bundleIdEt: EditText) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    if (PatchProxy.applyVoidObjectBoolean(KdsDebugAdvancedSettingsFragmentInitDebugReleaseBundleSettingsClosure::class.java, "1", this, v, hasFocus)) {
      return
    }
    if (!hasFocus) {
      // Kotlin's toString on a null receiver returns the text "null", so a null Editable would be
      // stored as that string rather than as null.
      val bundleId = bundleIdEt.text?.toString()?.trim()?.toString().toString()
      KrnDebugStorage.get().debugReleaseBundleId = bundleId
    }
  }
}
