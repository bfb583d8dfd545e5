/*
 * Base fragment that, on re-creation, removes saved child fragment state from the bundle before
 * super.onCreate sees it, unless a subclass returns true from needRestoreChildFragmentOnReCreate.
 */
package com.kuaishou.krn.debug.fragments

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.kwai.robust.PatchProxy

open class KdsBaseFragment : Fragment {

  companion object {
    private const val FRAGMENTS_TAG = "android:support:fragments"
  }

  constructor() : super()

  /**
   * Forwards the layout resource to Fragment, which inflates it as this fragment's view.
   */
  constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

  open fun needRestoreChildFragmentOnReCreate(): Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    // When this call returns true, the rest of the method, including super.onCreate, is skipped.
    if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, KdsBaseFragment::class.java, "1")) {
      return
    }
    // Drop saved child fragment state so children are not restored on re-creation
    if (!needRestoreChildFragmentOnReCreate()) {
      savedInstanceState?.remove(FRAGMENTS_TAG)
    }
    super.onCreate(savedInstanceState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
