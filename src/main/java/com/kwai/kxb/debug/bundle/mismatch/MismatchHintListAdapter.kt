/*
 * Shows each HintInfo as a row with its task id and reason. setHints replaces the rows with a copy
 * of the given list and rebinds them all. There is no click handling.
 */
package com.kwai.kxb.debug.bundle.mismatch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kxb.debug.R
import com.kwai.kxb.network.model.HintInfo

class MismatchHintListAdapter : RecyclerView.Adapter<MismatchHintListAdapter.ViewHolder>() {
  private var hintInfoList: List<HintInfo> = mutableListOf()

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mTaskIdValueView: TextView = itemView.findViewById(R.id.taskIdValueView)
    private val mReasonValueView: TextView = itemView.findViewById(R.id.reasonValueView)

    fun bind(hintInfo: HintInfo) {
      mTaskIdValueView.text = hintInfo.taskId.toString()
      mReasonValueView.text = hintInfo.reason
    }
  }

  override fun getItemCount(): Int = hintInfoList.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view =
      LayoutInflater.from(parent.context).inflate(R.layout.item_mismatch_hint, parent, false)

    return ViewHolder(
      view)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Position always falls within 0 until hintInfoList.size, because getItemCount reports that
    // size.
    val hintInfo = hintInfoList[position]
    holder.bind(hintInfo)
  }

  fun setHints(bundleList: List<HintInfo>) {
    // Because of the copy, the shown rows stay tied to this call, and later edits to the caller's
    // list need another setHints to appear.
    hintInfoList = bundleList.toList()
    notifyDataSetChanged()
  }
}
