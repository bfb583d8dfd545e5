/*
 * Shows bundle ids as clickable rows and hands a tapped id to one optional listener. setBundleIds
 * replaces the rows with a copy of the given list and calls notifyDataSetChanged, so every row is
 * rebound and any registered data observer gets onChanged.
 */
package com.kwai.kxb.debug.bundle.mismatch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kxb.debug.R

class MismatchBundleIdListAdapter :
  RecyclerView.Adapter<MismatchBundleIdListAdapter.ViewHolder>() {
  interface OnItemClickListener {
    fun onClick(bundleId: String)
  }

  private var mOnItemClickListener: OnItemClickListener? = null
  private var mBundleIdList: List<String> = mutableListOf()

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mBundleIdView: TextView = itemView.findViewById(R.id.bundleIdView)

    fun bind(bundleId: String) {
      mBundleIdView.text = bundleId

      // The listener is read through bindingAdapter at click time, so one set after binding still
      // gets clicks. Until one is set, taps do nothing.
      itemView.setOnClickListener {
        val adapter = bindingAdapter as MismatchBundleIdListAdapter
        adapter.mOnItemClickListener?.onClick(bundleId)
      }
    }
  }

  override fun getItemCount(): Int = mBundleIdList.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view =
      LayoutInflater.from(parent.context).inflate(R.layout.item_mismatch_bundle_id, parent, false)

    return ViewHolder(
      view)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val bundleId = mBundleIdList[position]
    holder.bind(bundleId)
  }

  fun setBundleIds(bundleList: List<String>) {
    // Copying keeps later edits to the caller's list from changing the rows without a notify.
    mBundleIdList = bundleList.toList()
    notifyDataSetChanged()
  }

  fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
    mOnItemClickListener = onItemClickListener
  }
}
