/*
 * On click, stops the realtime adb logcat process kept in KdsDebugAdvancedSettingsFragment's
 * shared adbLogcatProcess field.
 */
package com.kuaishou.krn.debug.fragments

import android.view.View
import com.kwai.robust.PatchProxy

object KdsDebugAdvancedSettingsFragmentInitLogWriteViewClosure3 : View.OnClickListener {
  override fun onClick(v: View?) {
    if (PatchProxy.applyVoidOneRefs(v, this, KdsDebugAdvancedSettingsFragmentInitLogWriteViewClosure3::class.java, "1")) {
      return
    }
    // A null field means no process is held, so extra clicks do nothing.
    if (KdsDebugAdvancedSettingsFragment.adbLogcatProcess == null) {
      return
    }
    KdsDebugAdvancedSettingsFragment.adbLogcatProcess!!.destroyRealtimeProcess()
    // Clearing the field after destroying the process makes later clicks hit the null check above.
    KdsDebugAdvancedSettingsFragment.adbLogcatProcess = null
  }
}
