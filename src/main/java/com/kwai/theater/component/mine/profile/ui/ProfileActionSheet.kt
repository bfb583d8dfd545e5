/*
 * Shows a bottom-sheet dialog that lists labelled actions, choosing light or dark layouts from the
 * current theme. The item list is copied at construction and fed to a ListView through an inline
 * adapter; tapping a row runs that item's callback and then dismisses the sheet. A VisibleHelper
 * created with the view forwards visibility changes to the caller's optional listener until the
 * view is destroyed.
 */
package com.kwai.theater.component.mine.profile.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.base.widget.visible.VisibleHelper
import com.kwai.theater.component.mine.MineIds
import com.kwai.theater.component.mine.MineLayoutIds
import com.kwai.theater.framework.base.compact.BaseDialogFragment
import com.kwai.theater.framework.core.visible.VisibleListener
import com.kwai.theater.framework.core.widget.KSFrameLayout
import com.kwai.theater.utility.ViewUtils2

class ProfileActionSheet(
    itemList: List<BottomSheetItem>, private val visibleObserver: VisibleListener?
) : BaseDialogFragment() {
    private var visibleTracker: VisibleHelper? = null

    data class BottomSheetItem(val text: String, val clickCallBack: () -> Unit)

    /**
     * The sheet keeps its own copy of the constructor list, so later changes to the caller's list
     * do not alter the rows shown.
     */
    private val mItemList = ArrayList<BottomSheetItem>()

    init {
        mItemList.addAll(itemList)
    }

    private val adapter: BaseAdapter = object : BaseAdapter() {
        override fun getItem(position: Int): BottomSheetItem {
            return mItemList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return mItemList.size
        }

        @SuppressLint("ViewHolder")
        override fun getView(
            position: Int, convertView: View?, parent: ViewGroup?
        ): View {
            // A new row is inflated for every position instead of reusing convertView, which is
            // what the lint suppression above covers; the row layout follows the dark-mode
            // setting.
            val convertViewRet =
                LayoutInflater.from(context).inflate(
                    if (ThemeUtils.isDarkMode()) MineLayoutIds.actionSheetItemDark else MineLayoutIds.actionSheetItem,
                    parent,
                    false
                )
            (convertViewRet.findViewById<View>(MineIds.itemText) as TextView).text = mItemList[position].text
            return convertViewRet
        }
    }

    override fun getLayoutId(): Int {
        return if (ThemeUtils.isDarkMode()) MineLayoutIds.actionSheetDark else MineLayoutIds.actionSheet
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val bgLayout = view.findViewById<KSFrameLayout>(MineIds.sheetContainer)
        val listView = view.findViewById<ListView>(MineIds.itemListView)
        // Passes a 24dp radius for the first two corners and zero for the other two.
        bgLayout.setRadius(
            ViewUtils2.dip2px(context, 24f),
            ViewUtils2.dip2px(context, 24f),
            0f,
            0f
        )
        listView.adapter = adapter
        listView.setOnItemClickListener { adapterView, view1, i, l ->
            onItemClick(
                adapterView,
                view1,
                i,
                l
            )
        }
        val visibleHelper =
            VisibleHelper(this, mRootView, 70)
        visibleTracker = visibleHelper
        // The helper is registered here and unregistered in onDestroyView, so each view creation
        // gets a fresh helper and listener.
        visibleHelper.register()
        visibleHelper.addVisibleListener(
            visibleObserver
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        visibleTracker?.unregister()
        visibleTracker?.removeVisibleListener(visibleObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        // The callback runs before dismiss, so it executes while the sheet is still showing.
        mItemList[i].clickCallBack.invoke()
        dismiss()
    }
}
