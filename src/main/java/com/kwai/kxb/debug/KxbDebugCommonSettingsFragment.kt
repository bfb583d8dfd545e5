/*
 * Debug settings screen that links to the QR scanner and mirrors two flags stored in
 * KxbDebugStorage: preload enabled and response cache enabled. Each switch is set from the stored
 * value before its listener is attached, so filling the screen does not write anything back.
 * Turning preload off also unchecks the response-cache switch. That change fires the cache
 * switch's own listener, which stores the disabled state.
 */
package com.kwai.kxb.debug

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

class KxbDebugCommonSettingsFragment : Fragment(R.layout.layout_kxb_debug_common_settings) {

  private fun initViews(view: View, context: Context) {
    view.findViewById<TextView>(R.id.scanUpdateView).setOnClickListener {
      BarcodeScanActivity.start(it.context)
    }

    val preloadSwitchView =
      view.findViewById<SwitchCompat>(R.id.kxb_debug_switch_enable_preload)
    val responseCacheSwitchView =
      view.findViewById<SwitchCompat>(R.id.kxb_debug_switch_enable_response_cache)
    preloadSwitchView.isChecked =
      KxbDebugStorage.getKxbDebugPreference().isPreloadEnabled
    preloadSwitchView.setOnCheckedChangeListener { _, isChecked ->
      KxbDebugStorage.getKxbDebugPreference().enablePreload(isChecked)
      if (!isChecked) {
        // Assigning isChecked to a different value triggers responseCacheSwitchView's listener,
        // which persists false. Turning preload back on does not re-enable the cache.
        responseCacheSwitchView.isChecked = false
      }
    }
    responseCacheSwitchView.isChecked =
      KxbDebugStorage.getKxbDebugPreference().isResponseCacheEnabled
    responseCacheSwitchView.setOnCheckedChangeListener { _, isChecked ->
      KxbDebugStorage.getKxbDebugPreference()
        .enableResponseCache(isChecked)
    }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    initViews(view, context!!)
  }
}
