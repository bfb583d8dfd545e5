/*
 * Debug fragment that offers one button per action for a single platform. The platform reaches it
 * through the arguments bundle as an enum ordinal, written by newInstance and read back in
 * onViewCreated. Each click handler either starts another debug screen for that platform or, for
 * updateView, triggers a forced preload update marked with the TEST source. The scan button opens
 * BarcodeScanActivity, which does not depend on the platform.
 */
package com.kwai.kxb.debug

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.bundle.BundleListActivity
import com.kwai.kxb.debug.bundle.gotoMismatchHints
import com.kwai.kxb.debug.bundle.preset.PresetBundleListActivity
import com.kwai.kxb.debug.bundle.update.BundleUpdateResponseActivity
import com.kwai.kxb.preload.KxbPreloadManager
import com.kwai.kxb.preload.PreloadSource

class ExternalInterfaceFragment : Fragment(R.layout.layout_kxb_external_interface) {
  private lateinit var mPlatformType: PlatformType

  @SuppressLint("CheckResult")
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // requireArguments throws if the fragment was created without newInstance. getInt returns 0
    // when the key is absent, so a bundle without the key silently selects the first platform.
    mPlatformType = PlatformType.values()[requireArguments().getInt(BasePlatformDebugActivity.KEY_PLATFORM)]
    view.findViewById<View>(R.id.scanUpdateView).setOnClickListener {
      BarcodeScanActivity.start(it.context)
    }
    view.findViewById<View>(R.id.updateView).setOnClickListener {
      KxbPreloadManager.update(mPlatformType, PreloadSource.TEST, true)
      // The toast is shown as soon as update is called; it does not wait for the update to finish.
      Toast.makeText(view.context, "已更新", Toast.LENGTH_SHORT).show()
    }
    view.findViewById<View>(R.id.updateResponse).setOnClickListener {
      BundleUpdateResponseActivity.start(it.context, mPlatformType)
    }
    view.findViewById<View>(R.id.queryMismatchHints).setOnClickListener {
      gotoMismatchHints(view.context, mPlatformType)
    }
    view.findViewById<View>(R.id.queryAllBundleView).setOnClickListener {
      BundleListActivity.start(it.context, mPlatformType)
    }
    view.findViewById<View>(R.id.queryPresetBundles).setOnClickListener {
      PresetBundleListActivity.start(it.context, mPlatformType)
    }
  }

  companion object {
    fun newInstance(platformType: PlatformType): ExternalInterfaceFragment {
      return ExternalInterfaceFragment().apply {
        arguments = Bundle()
        // Stored as the ordinal, so the value is only valid while the enum order stays the same
        // between writing and reading.
        requireArguments().putInt(BasePlatformDebugActivity.KEY_PLATFORM, platformType.ordinal)
      }
    }
  }
}
