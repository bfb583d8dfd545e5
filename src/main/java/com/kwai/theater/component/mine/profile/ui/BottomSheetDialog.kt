/*
 * Shows a list of text items in a fragment whose container has two corners rounded by 24dp;
 * tapping a row runs that item's callback and then calls dismiss(). Items are copied at
 * construction into a private list, which the inline adapter reads by position and the click
 * handler indexes by the same position. onViewCreated creates and starts a VisibilityController on
 * the root view and registers the optional listener. onDestroyView stops it and unregisters that
 * same listener, so each created view gets one matching start and stop.
 */
package com.kwai.theater.component.mine.profile.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.kwai.theater.component.base.widget.visible.VisibilityController
import com.kwai.theater.component.mine.MineIds
import com.kwai.theater.component.mine.MineLayouts
import com.kwai.theater.framework.base.compact.BaseCompactFragment
import com.kwai.theater.framework.core.visible.VisibleListener
import com.kwai.theater.framework.core.widget.KSFrameLayout
import com.kwai.theater.utility.ScreenUtils

class BottomSheetDialog(
    itemList: List<BottomSheetItem>,
    private val visibleCallback: VisibleListener?
) : BaseCompactFragment() {

    /**
     * Copying means later changes to the caller's list are not seen by the adapter.
     */
    private val itemList = ArrayList<BottomSheetItem>().also { it.addAll(itemList) }
    private var visibilityHelper: VisibilityController? = null
    private val adapter = object : BaseAdapter() {
        override fun getCount(): Int = itemList.size
        override fun getItem(position: Int): BottomSheetItem = itemList[position]
        override fun getItemId(position: Int): Long = position.toLong()
        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // convertView is ignored, so every row is inflated anew rather than recycled.
            val view = LayoutInflater.from(context).inflate(MineLayouts.bottom_sheet_item, parent, false)

            val textView: TextView = view.findViewById(MineIds.item_text)
            textView.text = itemList[position].text
            return view
        }
    }

    override fun getLayoutId(): Int {
        return MineLayouts.bottom_sheet_dialog
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Safe calls skip both steps while visibilityHelper is still null.
        visibilityHelper?.stop()
        visibilityHelper?.removeVisibleListener(visibleCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ksFrameLayout: KSFrameLayout = view.findViewById(MineIds.bottom_sheet_container)
        val listView: ListView = view.findViewById(MineIds.bottom_sheet_list)
        ksFrameLayout.setRadius(
            ScreenUtils.dip2px(context, 24.0f),
            ScreenUtils.dip2px(context, 24.0f),
            0f,
            0f
        )
        listView.adapter = this.adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            itemList[position].clickCallBack.invoke()
            // Dismisses only after the item's callback has returned.
            dismiss()
        }

        visibilityHelper = VisibilityController(this, mRootView, 70).apply {
            start()
            addVisibleListener(visibleCallback)
        }

    }

    /**
     * text is the row's label, and clickCallBack is invoked when that row is tapped.
     */
    data class BottomSheetItem(val text: String, val clickCallBack: () -> Unit)
}
