/*
 * Shows a dialog listing caller-supplied text items. Tapping an item runs that item's callback and
 * then dismisses the dialog. The constructor copies the items into a private list, and both the
 * adapter and the click handler index that same list. Once the view exists, a visibility helper is
 * created, started and given the optional listener. onDestroyView stops the helper and then
 * unregisters the listener.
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
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper
import com.kwai.theater.component.mine.R
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.widget.KSFrameLayout
import com.kwai.theater.utility.ViewUtils

class ProfileEditingBottomSheetFragment(
    itemList: List<BottomSheetItem>,
    private val mPageVisibleListener: PageVisibleListener? = null
) : BaseKSDialogFragment() {
    data class BottomSheetItem(
        val text: String,
        val clickCallBack: () -> Unit
    )

    private var mPageVisibleHelper: FragmentPageVisibleHelper? = null
    private val mItemList = ArrayList<BottomSheetItem>()

    private val mAdapter: BaseAdapter = object : BaseAdapter() {
        override fun getCount(): Int {
            return mItemList.size
        }

        override fun getItem(position: Int): BottomSheetItem {
            return mItemList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("ViewHolder")
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            // Every call inflates a new row and ignores convertView, which is why the ViewHolder
            // lint is suppressed. Only the text is bound here; the callback is read by the click
            // listener.
            val viewItem = LayoutInflater.from(context).inflate(
                R.layout.profile_editing_bottom_sheet_item, parent, false
            )
            val textView = viewItem.findViewById<TextView>(R.id.bottom_sheet_text)
            textView.text = mItemList[position].text
            return viewItem
        }
    }

    /**
     * The init block runs after the property initializers, so mItemList already exists when the
     * items are added.
     */
    init {
        mItemList.addAll(itemList)
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_editing_bottom_sheet_dialog
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // If onViewCreated never ran, the helper is null and both calls are skipped.
        mPageVisibleHelper?.stopObserveViewVisible()
        mPageVisibleHelper?.unRegisterListener(mPageVisibleListener)
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)
        val rootContainer = view.findViewById<KSFrameLayout>(R.id.root_container)
        val itemList = view.findViewById<ListView>(R.id.item_list)
        // Only the first two radii are 24dp converted to pixels; the remaining two are zero.
        rootContainer.setRadius(
            ViewUtils.dip2px(context, 24f).toFloat(),
            ViewUtils.dip2px(context, 24f).toFloat(), 0f, 0f
        )
        itemList.adapter = mAdapter
        itemList.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                mItemList[position].clickCallBack.invoke()
                // The callback runs before dismiss(), so it executes while the dialog is still
                // showing.
                dismiss()
            }

        // The helper is kept in a field so onDestroyView can stop and unregister the same
        // instance. A null listener is passed through as given.
        mPageVisibleHelper = FragmentPageVisibleHelper(this, mRootView, 70).apply {
            startObserveViewVisible()
            registerListener(mPageVisibleListener)
        }
    }
}
