/*
 * A bottom-sheet debug dialog that lists bridge call records from
 * BridgeHistoryManager.historyList, with search, exclusion keywords, a sort-order switch and a
 * bridge-center-only switch. Each control's click runs updateView, which rewrites the exclusion
 * summary and then calls updateHistoryList. That method filters the history and hands a new list
 * to the nested adapter. The adapter can reverse the display order and keeps an expanded flag for
 * each row's description, and it clears those flags whenever a new list arrives. The controls are
 * lazy lookups ending in !!, so they must not be read before onCreate has set the content view.
 */
package com.kwai.kds.watermark.bridge

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kwai.kds.watermark.R
import com.velbeno.utility.ViewUtil
import kotlin.LazyThreadSafetyMode

class BridgeHistoryDialog(
  context: Context,
  private val mBridgeHistoryManager: BridgeHistoryManager,
) : BottomSheetDialog(context) {

  class BridgeHistoryAdapter : RecyclerView.Adapter<BridgeHistoryAdapter.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
      val titleTextView: TextView = v.findViewById(R.id.title)
      val descContainer: View = v.findViewById(R.id.detail_container)
      val descTextView: TextView = v.findViewById(R.id.desc_text)
    }

    var mDesc = false

    var mRecords: List<BridgeHistoryManager.BridgeRecord>? = null

    /**
     * Expanded flags are keyed by adapter position, not by record. A position with no entry counts
     * as collapsed.
     */
    var mExpandTags = HashMap<Int, Boolean>()

    // mDesc shows the records in reverse order
    private fun getItem(position: Int): BridgeHistoryManager.BridgeRecord? {
      return if (mDesc) {
        // With 5 records in descending mode, position 0 reads index 4 and position 4 reads index
        // 0.
        mRecords?.get(itemCount - 1 - position)
      } else {
        mRecords?.get(position)
      }
    }

    private fun updateDesc(
      holder: ViewHolder,
      record: BridgeHistoryManager.BridgeRecord?,
      pos: Int,
    ) {
      val expand = mExpandTags[pos] ?: false
      if (expand) {
        holder.descContainer.visibility = View.VISIBLE
        holder.descTextView.text = record?.desc
      } else {
        holder.descContainer.visibility = View.GONE
      }
    }

    override fun getItemCount(): Int {
      return mRecords?.size ?: 0
    }

    fun setBridgeRecordList(records: List<BridgeHistoryManager.BridgeRecord>) {
      mRecords = records
      mExpandTags.clear()
      notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      val item = getItem(position)
      holder.titleTextView.text = item?.title
      // The listener captures the position as it was at bind time. That position is the key
      // toggled in mExpandTags.
      holder.titleTextView.setOnClickListener {
        revertDescStatus(holder, item, position)
      }
      // Records marked mIsToBridgeCenter are highlighted. Every other row is explicitly reset to
      // white because recycled holders keep the last colour they were given.
      if (item != null && item.mIsToBridgeCenter) {
        holder.titleTextView.setBackgroundColor(Color.parseColor("#F1F589"))
      } else {
        holder.titleTextView.setBackgroundColor(Color.WHITE)
      }
      // Visibility is always reapplied, so a recycled holder never shows a stale expanded
      // description.
      updateDesc(holder, item, position)
    }

    private fun revertDescStatus(
      holder: ViewHolder,
      record: BridgeHistoryManager.BridgeRecord?,
      pos: Int,
    ) {
      val expand = mExpandTags[pos] ?: false
      // The flag is flipped and only this holder is redrawn. The adapter is not notified of any
      // change.
      mExpandTags[pos] = !expand
      updateDesc(holder, record, pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BridgeHistoryAdapter.ViewHolder {
      val v = LayoutInflater.from(parent.context).inflate(R.layout.krn_debug_bridge_history_item,
          parent, false)
      return ViewHolder(v)
    }

  }

  private val mAdapter = BridgeHistoryAdapter()

  /**
   * This lazy initializer also attaches a click listener, and onCreate later replaces it with the
   * same updateView action.
   */
  private val mSortSwitch: Switch by lazy(LazyThreadSafetyMode.NONE) { findViewById<Switch>(R.id.sort_switch)!!.apply { setOnClickListener { updateView() } } }

  private val mBCSwitch: Switch by lazy(LazyThreadSafetyMode.NONE) { findViewById<Switch>(R.id.bc_switch)!! }
  private val mSearchEdit: EditText by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.search_edit)!! }
  private val mSearchBtn: View by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.search_btn)!! }
  private val mFilterBtn: View by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.filter_btn)!! }
  private val mFilterEdit: EditText by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.not_show_edit)!! }
  private val mFilterText: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.not_show_text)!! }

  /**
   * Keywords are matched case-insensitively as substrings of record titles.
   */
  private val mFilterList: ArrayList<String> by lazy(LazyThreadSafetyMode.NONE) { arrayListOf() }

  private fun isInFilterList(record: BridgeHistoryManager.BridgeRecord): Boolean {
    for (key in mFilterList) {
      // For example, the key "log" excludes a record titled "getLogInfo".
      if (record.title.contains(key, true)) return true
    }

    return false
  }

  private fun updateHistoryList() {
    mAdapter.mDesc = mSortSwitch.isChecked

    // After trimming, a blank search text lets every title pass the search check.
    val renderNode = mSearchEdit.editableText.toString().trim()

    val rsList = mBridgeHistoryManager.historyList.filter {
      var valid = (renderNode.isEmpty() || it.title.contains(renderNode, true)) &&
          !isInFilterList(it)

      if (mBCSwitch.isChecked) {
        // When the bridge-center switch is checked, only records with mIsToBridgeCenter remain.
        valid = valid && it.mIsToBridgeCenter
      }

      valid
    }
    mAdapter.setBridgeRecordList(rsList.toMutableList())
  }

  fun updateView() {
    // The summary is this header followed by each keyword, with four spaces after each one.
    val builder = StringBuilder("包含下列字符的将不再出现在列表:\r\n")
    for (key in mFilterList) {
      builder.append(key)
      builder.append("    ")
    }
    mFilterText.text = builder.toString()
    updateHistoryList()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val v = LayoutInflater.from(context).inflate(R.layout.krn_debug_bridge_history, null)
    setContentView(v, ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewUtil.getScreenHeight(context)
    ))

    // The window is resized to the full screen width and height.
    window?.setLayout(ViewUtil.getScreenWidth(context), ViewUtil.getScreenHeight(context))
    findViewById<View>(R.id.back_btn)?.setOnClickListener { dismiss() }

    mBCSwitch.setOnClickListener {
      updateView()
    }
    mSearchBtn.setOnClickListener {
      updateView()
    }
    mSortSwitch.setOnClickListener {
      updateView()
    }

    mFilterBtn.setOnClickListener {
      val key = mFilterEdit.editableText.toString()
      // Empty or duplicate keywords are ignored. The text is not trimmed, so " log" and "log"
      // count as different keys.
      if (key.isNotEmpty() && !mFilterList.contains(key)) {
        mFilterList.add(key)
        updateView()
      }
    }

    findViewById<View>(R.id.init_btn)!!.setOnClickListener {
      mSearchEdit.setText("")
      mSortSwitch.isChecked = false
      // Reset leaves the bridge-center filter switched on rather than off.
      mBCSwitch.isChecked = true
      mFilterList.clear()
      mFilterEdit.setText("")
      updateView()
    }

    val recyclerView = findViewById<RecyclerView>(R.id.recycler)!!
    recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    recyclerView.adapter = mAdapter
  }

  override fun onStart() {
    super.onStart()
    // The list is rebuilt each time the dialog starts, so records added since it was last shown
    // appear.
    updateView()
  }

}
