/*
 * Saves the devtools remote server IP from an EditText into KrnDebugStorage when the field loses
 * focus, after trimming surrounding whitespace.
 */
package com.kuaishou.krn.debug.fragments

import android.view.View
import android.widget.EditText
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy

class KdsDebugAdvancedSettingsFragmentInitRemoteServerClosure(private val remoteServerIpEt: EditText) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    if (PatchProxy.applyVoidObjectBoolean(KdsDebugAdvancedSettingsFragmentInitRemoteServerClosure::class.java, "1", this, v, hasFocus)) {
      return
    }

    if (!hasFocus) {
      // Through Kotlin's nullable toString, a null Editable becomes the text "null" here, not a
      // null IP.
      val devtoolsIp = remoteServerIpEt.text?.toString()?.trim()?.toString().toString()
      KrnDebugStorage.get().setDevtoolsRemoteIp(devtoolsIp)
    }
  }
}
