/*
 * Shows a bottom-sheet dialog that pages through four debug tabs in a ViewPager2, each with a
 * label from mTabNameList. A FragmentStateAdapter creates the pages and hands each one the
 * KrnContext or BridgeHistoryManager stored by the setters. Those values must be set before the
 * pages are created, because each page gets them only once, when it is built. Showing the dialog
 * and selecting a page each report an event whose JSON carries a tab name.
 */
package com.kwai.kds.watermark

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.KdsTabLayoutForViewPager
import com.google.android.material.tabs.TabLayout
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.debug.fragments.KdsBaseBottomSheetDialogFragment
import com.kuaishou.krn.debug.reportDebugToolShowEvent
import com.kwai.kds.watermark.bridge.BridgeHistoryFragment
import com.kwai.kds.watermark.bridge.BridgeHistoryManager
import com.kwai.kds.watermark.fragment.KdsBottomContainerInfoListFragmentPage
import com.kwai.kds.watermark.fragment.KdsBottomSheetMorePage
import com.kwai.kds.watermark.fragment.KdsDebugPreRequestInfo
import com.velbeno.utility.ViewUtil
import java.lang.ref.WeakReference

class KdsBottomSheetDialogFragment : KdsBaseBottomSheetDialogFragment() {

  /**
   * The order must match the positions in createFragment (0 to 3). The list size sets the pager's
   * item count, and the page callback and the tab setup both index it by position. It is lazy
   * because getString needs an attached context.
   */
  private val mTabNameList by lazy {
    arrayListOf(
      getString(R.string.krn_watermark_container_info),
      getString(R.string.krn_watermark_bridge_invoke_record),
      getString(R.string.krn_watermark_pre_request_dev),
      getString(R.string.krn_watermark_more)
    )
  }
  /**
   * Both fields are weak and stay null until their setter runs. Pages 0 and 3 get the wrapper
   * itself, while page 1 gets the value it holds at creation time.
   */
  private var mCurrentKrnContext: WeakReference<KrnContext?>? = null
  private var mBridgeHistoryManager: WeakReference<BridgeHistoryManager?>? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // context!! throws if the fragment is not attached when the dialog is built.
    return BottomSheetDialog(context!!)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.krn_debug_bottom_sheet_viewpager, container, false)
  }

  override fun onStart() {
    super.onStart()
    // design_bottom_sheet is the Material container inside BottomSheetDialog. Clearing its
    // background in onStart, once the dialog window exists, lets the rounded drawable set on the
    // root view show through.
    val bottomSheet =
      dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
    bottomSheet?.background = (ColorDrawable(Color.TRANSPARENT))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The adapter below needs the host activity, so without one the sheet closes at once.
    if (activity == null) {
      dismiss()
      return
    }

    val pager = view.findViewById<ViewPager2>(R.id.bottomSheetPagerView)
    pager.adapter = object : FragmentStateAdapter(activity!!) {

      override fun getItemCount(): Int {
        return mTabNameList.size
      }

      override fun createFragment(position: Int): Fragment {
        // For example, position 1 pairs with the bridge invoke record label.
        when (position) {
          0 -> {
            val fragment = KdsBottomContainerInfoListFragmentPage()
            fragment.setCurrentKrnContext(mCurrentKrnContext)
            return fragment
          }

          1 -> {
            val fragment = BridgeHistoryFragment()
            // This is dereferenced at page creation, so if the manager was never set or has been
            // collected, the page receives null.
            fragment.setBridgeHistoryManager(
              mBridgeHistoryManager?.get()
            )
            return fragment
          }

          2 -> {
            return KdsDebugPreRequestInfo()
          }

          3 -> {
            val fragment = KdsBottomSheetMorePage()
            fragment.setCurrentKrnContext(mCurrentKrnContext)
            return fragment
          }

          else -> {
            // getItemCount is tied to the four-entry list, so this fallback is reached only if the
            // list and these branches stop matching.
            return Fragment()
          }
        }
      }
    }
    pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      // The label at the selected position goes into a one-entry map serialised with the shared
      // Gson, giving {"tabName": label}.
      override fun onPageSelected(position: Int) {
        val event: MutableMap<String, Any?> = HashMap()
        event["tabName"] = mTabNameList[position]
        reportDebugToolShowEvent(KrnManager.get().commonParams.gson.toJson(event))
      }
    })

    // The pager is as tall as the whole screen and as wide as its parent, which takes LinearLayout
    // params.
    val height = ViewUtil.getScreenHeight(context)
    val layoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT, height
    )
    pager.layoutParams = layoutParams
    val tabLayout = view.findViewById<TabLayout>(R.id.bottom_sheet_tab_layout)
    // This links the tabs to the pager and labels each tab from the same list the pages are
    // indexed by.
    KdsTabLayoutForViewPager(tabLayout, pager, object : KdsTabLayoutForViewPager.OnConfigureTabCallback {
      override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = mTabNameList[position]
      }
    }).attach()
    view.setBackgroundResource(R.drawable.shape_bottom_sheet_dialog)
  }

  fun setKrnContext(krnContext: KrnContext?) {
    // Each call wraps the value in a new reference, but pages already created keep the earlier
    // one.
    mCurrentKrnContext = WeakReference(krnContext)
  }

  //-----------------------------  各个viewpager的数据和方法 --------------------------------------
  fun setBridgeHistoryManager(bridgeHistoryManager: BridgeHistoryManager?) {
    mBridgeHistoryManager = WeakReference(bridgeHistoryManager)
  }

  override fun show(manager: FragmentManager, tag: String?) {
    super.show(manager, tag)
    val event: MutableMap<String, Any?> = HashMap()
    // This fixed name is not one of the tab labels, so opening the sheet is reported separately
    // from selecting a tab.
    event["tabName"] = "调试面板"
    reportDebugToolShowEvent(KrnManager.get().commonParams.gson.toJson(event))
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
