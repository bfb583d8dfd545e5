/*
 * Saves the debug release bundle version from an EditText into KrnDebugStorage once the field
 * loses focus, reading the trimmed text as an integer.
 */
package com.kuaishou.krn.debug.fragments

import android.view.View
import android.widget.EditText
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy

class KdsDebugAdvancedSettingsFragmentInitDebugReleaseBundleSettingsClosure2(private val versionEt: EditText) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    if (PatchProxy.applyVoidObjectBoolean(KdsDebugAdvancedSettingsFragmentInitDebugReleaseBundleSettingsClosure2::class.java, "1", this, v, hasFocus)) {
      return
    }
    if (!hasFocus) {
      // Empty or non-numeric text falls back to -1. For example, " 12 " stores 12, while "1.5" or
      // "" stores -1.
      val version = versionEt.text?.toString()?.trim()?.toString()?.toIntOrNull() ?: -1
      KrnDebugStorage.get().debugReleaseBundleVersion = version
    }
  }
}
