/*
 * Base bottom-sheet dialog fragment that, on re-creation, strips saved child fragment state from
 * the bundle unless a subclass opts in by overriding needRestoreChildFragmentOnReCreate.
 */
package com.kuaishou.krn.debug.fragments

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kwai.robust.PatchProxy

open class KdsBaseBottomSheetDialogFragment :
  BottomSheetDialogFragment() {

  companion object {
    private const val FRAGMENTS_TAG = "android:support:fragments"
  }

  /**
   * Defaults to false, so children are restored only when a subclass returns true.
   */
  open fun needRestoreChildFragmentOnReCreate(): Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, KdsBaseBottomSheetDialogFragment::class.java, "1")) {
      return
    }
    
    // Drop saved child fragment state so children are not restored on re-creation
    if (!needRestoreChildFragmentOnReCreate()) {
      savedInstanceState?.remove(FRAGMENTS_TAG)
    }
    // Must come after the removal, because super.onCreate reads this bundle to restore child
    // fragments.
    super.onCreate(savedInstanceState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
