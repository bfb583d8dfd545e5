/*
 * Backs the debug config list with an in-memory copy of the stored DebugBundleConfig list, loaded
 * on first access. Each row's EditTexts write their text back into the bound config when focus
 * changes. Rows are appended with addConfig or removed through a long-press menu. saveConfigs
 * writes the list back to KrnDebugStorage, leaving out invalid entries. Each method shown first
 * consults PatchProxy and returns early, or returns the value it supplies, when PatchProxy handles
 * the call.
 */
package com.kuaishou.krn.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class MultiBundlesDevDebugListAdapter : RecyclerView.Adapter<MultiBundlesDevDebugListAdapter.ViewHolder>() {
    /**
     * LazyThreadSafetyMode.NONE builds the copy once, on the first read, with no locking.
     * toMutableList gives a separate list, so edits stay here until saveConfigs.
     */
    private val mConfigsDelegate = lazy(LazyThreadSafetyMode.NONE) {
        KrnDebugStorage.get().multiBundlesDevDebugBundles.toMutableList()
    }

    private val mConfigs: MutableList<DebugBundleConfig>
        get() {
            val result = PatchProxy.apply(
                this,
                MultiBundlesDevDebugListAdapter::class.java,
                "1"
            )
            if (result != PatchProxyResult::class.java) {
                return result as MutableList<DebugBundleConfig>
            }
            return mConfigsDelegate.value
        }

    private fun removeConfig(index: Int) {
        if (PatchProxy.applyVoidInt(
                MultiBundlesDevDebugListAdapter::class.java,
                "3",
                this,
                index
            )
        ) {
            return
        }

        // removeAt throws if index is out of range. Rows after the removed one are rebound so
        // their sequence labels shift: with 4 configs, removing index 1 leaves 3 and rebinds
        // positions 1 to 2.
        mConfigs.removeAt(index)
        notifyItemRemoved(index)
        notifyItemRangeChanged(index, mConfigs.size - index)
    }

    fun addConfig(config: DebugBundleConfig) {
        if (PatchProxy.applyVoidOneRefs(
                config,
                this,
                MultiBundlesDevDebugListAdapter::class.java,
                "2"
            )
        ) {
            return
        }

        mConfigs.add(config)
        // The new config is last, so its position is the new size minus one: going from 3 to 4
        // configs inserts at position 3.
        notifyItemInserted(mConfigs.size - 1)
    }

    override fun getItemCount(): Int {
        val result = PatchProxy.apply(
            this,
            MultiBundlesDevDebugListAdapter::class.java,
            "7"
        )
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toInt()
        }
        return mConfigs.size
    }

    fun saveConfigs() {
        if (PatchProxy.applyVoid(this, MultiBundlesDevDebugListAdapter::class.java, "4")) {
            return
        }

        // Only configs whose isValid is true are stored, and the rest are dropped from storage.
        KrnDebugStorage.get().multiBundlesDevDebugBundles = mConfigs.filter { it.isValid }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val result = PatchProxy.applyObjectInt(
            MultiBundlesDevDebugListAdapter::class.java,
            "5",
            this,
            parent,
            viewType
        )
        if (result != PatchProxyResult::class.java) {
            return result as ViewHolder
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_multi_bundles_dev_debug_config_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, index: Int) {
        if (PatchProxy.applyVoidObjectInt(
                MultiBundlesDevDebugListAdapter::class.java,
                "6",
                this,
                viewHolder,
                index
            )
        ) {
            return
        }

        viewHolder.bind(mConfigs[index])
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Row views are looked up once per holder and reused on every bind.
         */
        val bundleSequenceTextView = itemView.findViewById<TextView>(R.id.bundle_seq)
        val bundleIdEditText = itemView.findViewById<EditText>(R.id.bundle_id_et)
        val hostIpEditText = itemView.findViewById<EditText>(R.id.host_ip_et)
        val hostPortEditText = itemView.findViewById<EditText>(R.id.host_port_et)
        fun bind(debugBundleConfig: DebugBundleConfig) {
            if (PatchProxy.applyVoidOneRefs(
                    debugBundleConfig,
                    this,
                    ViewHolder::class.java,
                    "1"
                )
            ) {
                return
            }

            // The label adds BUNDLE_SEQUENCE_OFFSET to layoutPosition, so the row at position 0
            // reads as the 2nd bundle.
            bundleSequenceTextView.text =
                "第 ${layoutPosition + BUNDLE_SEQUENCE_OFFSET} 个Bundle信息"

            // Each bind replaces the listeners, so a recycled holder writes into the config it now
            // shows, not an earlier one. The write happens both when a field gains focus and when
            // it loses it.
            bundleIdEditText.setText(debugBundleConfig.bundleId)
            // 焦点变化时把输入内容写回配置
            bundleIdEditText.setOnFocusChangeListener { view, hasFocus ->
                debugBundleConfig.bundleId = bundleIdEditText.text.toString()
            }

            hostIpEditText.setText(debugBundleConfig.hostIp)
            hostIpEditText.setOnFocusChangeListener { _, _ ->
                debugBundleConfig.hostIp = hostIpEditText.text.toString()
            }
            hostPortEditText.setText(debugBundleConfig.hostPort)
            hostPortEditText.setOnFocusChangeListener { _, _ ->
                debugBundleConfig.hostPort = hostPortEditText.text.toString()
            }
            // layoutPosition is read when the long press happens, so the menu targets the row's
            // current position even after earlier rows were removed.
            view.setOnLongClickListener {
                showMenu(layoutPosition)
                true
            }
        }

        private fun showMenu(position: Int) {
            if (PatchProxy.applyVoidInt(ViewHolder::class.java, "2", this, position)) {
                return
            }

            val options = arrayOf("删除")
            // The single option sits at index 0, the only which value acted on. Choosing it
            // removes the config at the position captured when the menu opened.
            AlertDialog.Builder(view.context)
                .setTitle("选择操作")
                .setItems(options) { _, which ->
                    when (which) {
                        0 -> {
                            (bindingAdapter as MultiBundlesDevDebugListAdapter).removeConfig(position)
                        }
                    }
                }
                .create()
                .show()
        }

        companion object {
            private const val BUNDLE_SEQUENCE_OFFSET = 2
        }
    }
}
