/*
 * Shows a bottom-sheet dialog that lists caller-supplied text actions. Tapping a row runs that
 * row's callback and then dismisses the sheet. The items are copied at construction into a list
 * that a BaseAdapter serves to the ListView. In onViewCreated a visibility helper starts observing
 * the root view and takes the optional listener. onDestroyView stops it and unregisters the
 * listener, so those two steps must stay paired.
 */
package com.kwai.theater.component.mine.edit.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper
import com.kwai.theater.component.mine.R
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.widget.KSFrameLayout
import com.kwai.theater.utility.ViewUtils

/**
 * Passed as the third argument of FragmentPageVisibleHelper in onViewCreated.
 */
const val SCREEN_IN_ALPHA_RATIO = 70

class ProfileEditingBottomSheetFragment(
    itemList: List<BottomSheetItem>,
    private val mPageVisibleListener: PageVisibleListener? = null
) : BaseKSDialogFragment() {

    data class BottomSheetItem(
        val text: String,
        val clickCallBack: () -> Unit
    )

    /**
     * Private copy filled in init, so later changes to the caller's list never reach the adapter.
     */
    private val mItemList = ArrayList<BottomSheetItem>()

    private var mPageVisibleHelper: FragmentPageVisibleHelper? = null

    init {
        mItemList.addAll(itemList)
    }

    private val mAdapter = object : BaseAdapter() {
        override fun getCount(): Int = mItemList.size

        override fun getItem(position: Int): BottomSheetItem {
            return mItemList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row is inflated on every call and convertView is ignored, so rows are never
            // recycled.
            val view = LayoutInflater.from(context).inflate(R.layout.profile_editing_bottom_sheet_item, parent, false)
            view.findViewById<TextView>(R.id.bottom_sheet_text).text = mItemList[position].text
            return view
        }
    }

    override fun getLayoutId(): Int = R.layout.profile_editing_bottom_sheet_dialog

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Undoes both steps from onViewCreated; the null-safe calls do nothing if the helper was never
     * created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPageVisibleHelper?.stopObserveViewVisible()
        mPageVisibleHelper?.unRegisterListener(mPageVisibleListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootContainer = view.findViewById<KSFrameLayout>(R.id.root_container)
        val itemList = view.findViewById<ListView>(R.id.item_list)
        rootContainer.setRadius(ViewUtils.dip2px(context, 24f).toFloat(), ViewUtils.dip2px(context, 24f).toFloat(), 0f,0f)
        itemList.adapter = mAdapter
        // The adapter indexes the same mItemList, so position maps straight to the item. The
        // callback runs before dismiss(), while the sheet is still showing.
        itemList.setOnItemClickListener { parent, view, position, id ->
            mItemList[position].clickCallBack.invoke()
            dismiss()
        }

        // A fresh helper is made for each created view; onDestroyView releases the previous one.
        mPageVisibleHelper = FragmentPageVisibleHelper(this, mRootView, SCREEN_IN_ALPHA_RATIO)
        mPageVisibleHelper?.startObserveViewVisible()
        mPageVisibleHelper?.registerListener(mPageVisibleListener)
    }
}
