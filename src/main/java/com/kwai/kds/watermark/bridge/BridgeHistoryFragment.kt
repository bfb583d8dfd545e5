/*
 * Shows a debug page listing recorded JS bridge calls, filtered and ordered by on-screen controls.
 * onViewCreated runs initProps, which binds the views and wires the controls so that user actions
 * lead to updateView. onStart also calls updateView, so the list is rebuilt whenever the page
 * becomes visible. updateView rewrites the excluded-name banner and calls updateHistoryList, which
 * reads records from bridgeHistoryManager, keeps those passing the search text, the exclusion list
 * and the bridge-center switch, and hands them to the adapter. The adapter holds the sort
 * direction and the per-row expand state, and drops that state whenever a new list arrives.
 */
package com.kwai.kds.watermark.bridge

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.debug.fragments.KdsDebugPageFragment
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.debug.reportDebugToolActionEvent
import com.kuaishou.krn.debug.showLongToast
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.kds.watermark.R
import com.kwai.kds.watermark.bridge.BridgeHistoryManager.BridgeRecord

/**
 * The fragment to display JS bridge history
 */
class BridgeHistoryFragment : KdsDebugPageFragment(R.layout.krn_debug_bridge_history) {

    /**
     * 显示 jsb 调用记录
     */
    private val mAdapter = BridgeHistoryAdapter()

    /**
     * 区分升序还是降序
     */
    private lateinit var mSortSwitch: Switch

    /**
     * 只显示命中过 bridge center 的 jsb
     */
    private lateinit var mBCSwitch: Switch

    /**
     * 搜索按钮与搜索输入框
     */
    private lateinit var mSearchBtn: Button
    private lateinit var mSearchEdit: EditText

    private lateinit var mFilterBtn: View
    private lateinit var mFilterText: TextView
    private lateinit var mFilterEdit: EditText
    /**
     * Names that hide any record whose title contains one of them, ignoring case; the list is
     * built on first access, without synchronization.
     */
    private val mFilterList: ArrayList<String> by lazy(LazyThreadSafetyMode.NONE, BridgeHistoryFragmentMFilterListClosure2)

    /**
     * Source of the records; while it is null, updateHistoryList leaves the adapter's current list
     * untouched.
     */
    var bridgeHistoryManager: BridgeHistoryManager? = null

    private fun initProps(view: View) {
        val bridgeRecordSwitchView =
            view.findViewById<KdsDebugItemSwitchView>(R.id.debug_bridge_record_enable_switch)
        bridgeRecordSwitchView.apply {
            setChecked(KrnDebugStorage.get().isDebugBridgeRecordEnabled)
            // Stores the switch view's checked state; as the toast says, the recording change only
            // applies when an RN page is next opened.
            setOnCheckedChangeListener { button, isChecked ->
                KrnDebugStorage.get().enableDebugBridgeRecord(bridgeRecordSwitchView.isChecked)
                this@BridgeHistoryFragment.context?.let {
                    showLongToast(it, "下次进入RN页面生效")
                }
            }
        }

        // 升序还是降序
        mSortSwitch = view.findViewById<Switch>(R.id.sort_switch)
        // The sort and bridge-center switches use click listeners, so only user taps refresh the
        // list; programmatic isChecked changes, as in the reset button, need an explicit
        // updateView.
        mSortSwitch.setOnClickListener { v -> updateView() }

        // 只显示命中过 bridge center 的 jsb
        mBCSwitch = view.findViewById<Switch>(R.id.bc_switch)
        mBCSwitch.setOnClickListener { v -> updateView() }

        // 输入框
        mSearchEdit = view.findViewById<EditText>(R.id.search_edit)

        // 点击搜索事件
        mSearchBtn = view.findViewById<Button>(R.id.search_btn)
        mSearchBtn.setOnClickListener { v ->
            updateView()
            // getString needs the fragment to be attached to a context, so reporting is skipped
            // once it is detached; the list refresh above still runs.
            if (!isAdded) {
                return@setOnClickListener
            }
            // 上报操作事件
            var data = hashMapOf<String, String>()
            val tabName = this.getString(R.string.krn_watermark_bridge_invoke_record)
            data["tabName"] = tabName
            // The reported action name is the button's visible label.
            data["actionName"] = (v as Button).text.toString()
            val commonParams = KrnManager.get().commonParams
            val dataMsg = commonParams.gson.toJson(data)
            reportDebugToolActionEvent(dataMsg)
        }

        // 在列表中过滤所有指定 name 的 jsb
        mFilterBtn = view.findViewById<View>(R.id.filter_btn)
        // mFilterEdit is assigned a few lines below, which works because a click can only arrive
        // after initProps has returned.
        mFilterBtn.setOnClickListener { v ->
            val name = mFilterEdit.editableText.toString()
            // Empty and already-listed names are ignored, so the list holds no duplicates and the
            // view refreshes only when the list grows.
            if (name.isNotEmpty() && !mFilterList.contains(name)) {
                mFilterList.add(name)
                updateView()
            }
        }
        // 指定 name 输入框
        mFilterEdit = view.findViewById(R.id.not_show_edit)
        mFilterText = view.findViewById(R.id.not_show_text)

        val backButton = view.findViewById<ImageView>(R.id.back_btn)
        backButton.visibility = View.GONE

        // 初始化按钮
        val button = view.findViewById<View>(R.id.init_btn)
        // Restores every control to its default: empty search, ascending order, bridge-center-only
        // on, and no exclusions.
        button.setOnClickListener { v ->
            // 输入框置空
            mSearchEdit.setText("")

            // 排序方式设为升序
            mSortSwitch.isChecked = false

            // 开启命中 bridge 中心的 jsb
            mBCSwitch.isChecked = true

            // 解除现有的名称过滤器
            mFilterList.clear()
            mFilterEdit.setText("")

            updateView()
        }

        // 初始化 recyclerView
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerView.setAdapter(mAdapter)
    }

    /**
     * Matches if any listed name occurs anywhere in the title, ignoring case; for example, the
     * name toast hides a record titled showToast. An empty list never matches.
     */
    private fun isInFilterList(record: BridgeRecord): Boolean {
        for (name in mFilterList) {
            if (record.title.contains(name, true)) {
                return true
            }
        }
        return false
    }

    private fun updateHistoryList() {
        // Only the direction flag is set here; the adapter mirrors indices itself, and the
        // notifyDataSetChanged in setBridgeRecordList redraws the rows in the new order.
        mAdapter.mDesc = mSortSwitch.isChecked
        val filter: String = mSearchEdit.editableText.toString().trim()
        // A new list is filled, leaving the manager's list unchanged. A record is kept only if the
        // trimmed search text is empty or appears in its title (ignoring case), no excluded name
        // matches, and either the bridge-center switch is off or the record reached the bridge
        // center. For example, with search get and the switch on, a getLocation record that did
        // not reach the bridge center is dropped.
        val list: ArrayList<BridgeRecord>? = bridgeHistoryManager?.getHistoryList()?.let {
            ArrayList<BridgeRecord>().apply {
                for (data in it) {
                    // 长度大于0 才需要过滤
                    // 搜索框有数据需要判断
                    val select: Boolean = if ((filter.isNotEmpty() && !data.title.contains(filter, true)) ||
                            isInFilterList(data)) {
                        false
                    } else {
                        !mBCSwitch.isChecked || data.mIsToBridgeCenter
                    }
                    if (select) {
                        add(data)
                    }
                }
            }
        }
        list?.let { mAdapter.setBridgeRecordList(it) }
    }

    private fun updateView() {
        val sb = StringBuilder()
        sb.apply {
            // Banner of excluded names, each followed by four spaces; the header line is shown
            // even when no names are listed.
            append("包含下列字符的将不再出现在列表:\r\n")
            for (item in mFilterList) {
                append(item)
                append("    ")
            }
        }
        mFilterText.setText(sb.toString())

        updateHistoryList()
    }

    /**
     * Runs after onViewCreated, so the lateinit views are already bound when this refresh happens.
     */
    override fun onStart() {
        super.onStart()
        updateView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initProps(view)
    }

    override fun registerPageName(): String {
        return getString(R.string.krn_watermark_bridge_invoke_record)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds records to rows; mDesc and mExpandTags persist across binds and are read each time a
     * row is bound.
     */
    class BridgeHistoryAdapter : RecyclerView.Adapter<BridgeHistoryAdapter.ViewHolder>() {
        var mRecords: List<BridgeRecord>? = null

        /**
         * Expanded state is keyed by adapter position rather than by record, so it is cleared
         * whenever a new list arrives; a missing key means collapsed.
         */
        var mExpandTags = HashMap<Int, Boolean>()

        // 区分升序还是降序
        var mDesc = false

        private fun getItem(position: Int): BridgeRecord? {
            return if (mDesc) {
                // In descending order, each position maps to the mirrored index: with 5 records,
                // position 0 shows index 4 and position 4 shows index 0.
                mRecords?.get(itemCount - 1 - position)
            } else {
                mRecords?.get(position)
            }
        }

        private fun revertDescStatus(viewHolder: ViewHolder, bridgeRecord: BridgeRecord?, position: Int) {
            // Toggles the stored flag, treating a missing key as collapsed, then redraws the
            // detail area of this holder only.
            mExpandTags.put(position, !(mExpandTags.get(position) ?: false))
            updateDesc(viewHolder, bridgeRecord, position)
        }

        private fun updateDesc(viewHolder: ViewHolder, bridgeRecord: BridgeRecord?, position: Int) {
            if (mExpandTags[position] == true) {
                viewHolder.descContainer.visibility = View.VISIBLE
                viewHolder.descTextView.text = bridgeRecord?.desc
            } else {
                viewHolder.descContainer.visibility = View.GONE
            }
        }

        override fun getItemCount(): Int {
            return mRecords?.size ?: 0
        }

        fun setBridgeRecordList(bridgeRecordList: List<BridgeRecord>) {
            mRecords = bridgeRecordList
            mExpandTags.clear()
            // Rebinds every visible row, which reapplies both the sort direction and the now-empty
            // expand state.
            this.notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            val record = getItem(i)
            holder.titleTextView.text = record?.title
            // The click handler captures the position bound here, and that position is the key for
            // the expand state.
            holder.titleTextView.setOnClickListener { v ->
                revertDescStatus(holder, record, i)
            }
            // Records that reached the bridge center get a highlight colour; all others are reset
            // to white, because holders are reused across rows.
            if (record != null && record.mIsToBridgeCenter) {
                holder.titleTextView.setBackgroundColor(Color.parseColor("#F1F589"))
            } else {
                holder.titleTextView.setBackgroundColor(Color.WHITE)
            }
            holder.copyBridgeName.setOnClickListener(BridgeHistoryFragmentBridgeHistoryAdapterOnBindViewHolderClosure2(record))
            holder.copyBridgeResult.setOnClickListener(BridgeHistoryFragmentBridgeHistoryAdapterOnBindViewHolderClosure3(record))
            holder.copyBridgeHookRule.setOnClickListener(BridgeHistoryFragmentBridgeHistoryAdapterOnBindViewHolderClosure4(record))
            // Applied on every bind, so a reused holder does not keep another row's expanded
            // state.
            updateDesc(holder, record, i)
        }

        override fun onCreateViewHolder(parent: ViewGroup, t: Int): ViewHolder {
            val from = LayoutInflater.from(parent.context)
            val view = from.inflate(R.layout.krn_debug_bridge_history_item, parent, false)
            return ViewHolder(view)
        }

        /**
         * Looks up each child view once per inflated row, so binds do not have to search the view
         * tree.
         */
        class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val titleTextView: TextView
            val descContainer: View
            val descTextView: TextView
            val copyBridgeName: Button
            val copyBridgeResult: Button
            val copyBridgeHookRule: Button

            init {
                titleTextView = v.findViewById(R.id.title)
                descContainer = v.findViewById(R.id.detail_container)
                descTextView = v.findViewById(R.id.desc_text)
                copyBridgeName = v.findViewById(R.id.krn_debug_copy_bridge_name)
                copyBridgeResult = v.findViewById(R.id.krn_debug_copy_bridge_result)
                copyBridgeHookRule = v.findViewById(R.id.krn_debug_copy_bridge_hook_rule)
            }
        }
    }
}
