/*
 * Shows a bottom-sheet debug screen that lists key/value storage entries for one bundle and
 * component, with a namespace field, a key filter, a refresh button and a help dialog. Entries
 * come from one of two places: the host app's storage config for a business namespace (outer
 * disk), or StorageManager's memory and disk page data under "bundleId_componentName" when the
 * namespace resolves to empty. loadItems turns a namespace into displayed rows by first picking
 * the source and then applying the key filter. Tapping a row opens StorageDetailDialogFragment
 * with a weak reference back to this fragment. removeStorageEntry deletes from the matching source
 * and can reload the list.
 */
package com.kwai.kds.watermark.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.krn.bridges.core.storage.StorageManager
import com.kuaishou.krn.debug.fragments.KdsBaseBottomSheetDialogFragment
import com.kuaishou.krn.debug.showLongToast
import com.kuaishou.krn.storage.KrnStorageConfig
import com.kuaishou.krn.storage.KrnStorageHandler
import com.kwai.kds.watermark.ColorRes2
import com.kwai.kds.watermark.IdRes
import com.kwai.kds.watermark.KrnStorageEntry
import com.kwai.kds.watermark.KrnStorageSourceType
import com.kwai.kds.watermark.LayoutRes
import com.kwai.kds.watermark.WatermarkDrawableIds
import java.lang.ref.WeakReference

/**
 * bundleId and componentName feed both the config's default namespace lookup and the inner
 * namespace built by buildNamespace.
 */
class StorageDebugBottomSheetFragment(
    private val bundleId: String = "",
    private val componentName: String = ""
) : KdsBaseBottomSheetDialogFragment() {

    /**
     * Stays null until onViewCreated builds it, so refreshList does nothing before then.
     */
    private var adapter: StorageItemAdapter? = null
    /**
     * Both search views are read by refreshList and filterByQuery, so they must be assigned before
     * the first loadItems call.
     */
    private lateinit var namespaceSearchView: SearchView
    private lateinit var filterSearchView: SearchView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.fragment_storage_debug, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog window exists: it stretches the bottom sheet container to full
        // height and clears its background so the fragment's own storage_background shows through.
        dialog?.window?.findViewById<FrameLayout>(IdRes.bottom_sheet)?.apply {
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            background = ColorDrawable(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(IdRes.storage_back_button).setOnClickListener {
            dismiss()
        }
        namespaceSearchView = view.findViewById(IdRes.storage_namespace_search)
        namespaceSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                refreshList()
                // Returning false leaves SearchView's default submit handling in place.
                return false
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                // The namespace list does not reload on every keystroke; it reloads only on submit
                // or when the field is cleared, and clearing falls back to the default namespace.
                if (newText.isNullOrEmpty()) {
                    refreshList()
                }
                return false
            }
        })
        filterSearchView = view.findViewById(IdRes.storage_key_search)
        filterSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                refreshList()
                return false
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                // Unlike the namespace field, the key filter reloads on every change, including
                // when it is cleared.
                refreshList()
                return false
            }
        })
        view.findViewById<Button>(IdRes.storage_refresh_button).setOnClickListener {
            refreshList()
        }
        // The help text is built in code and shown in a plain AlertDialog whose close button uses
        // the shared DismissDialogListener.
        view.findViewById<TextView>(IdRes.storage_help_text).setOnClickListener {
            val textView = TextView(it.context).apply {
                text = " 支持两种存储方式的数据查看 \n 方式一（通用桥）：KrnBridge.setStorage; \n 方式二（各App自定义桥，以主站为例）：tool.setLocalStorage; \n namespace 格式: 业务设置字符串 \n (默认展示方式一当前页面存储数据)"
                setTextColor(Color.BLACK)
            }
            // The window background is set after create(), because the dialog and its window exist
            // only from that point.
            AlertDialog.Builder(context)
                .setView(textView)
                .setNegativeButton("关闭", DismissDialogListener)
                .create().also { dialog ->
                    dialog.window?.setBackgroundDrawableResource(WatermarkDrawableIds.dialog_background)
                }.show()
        }
        // Runs after both search views are assigned, because loadItems reads
        // filterSearchView.query and an unassigned lateinit would throw.
        adapter = StorageItemAdapter(
            loadItems(getDefaultNamespace()),
            WeakReference(this)
        )
        val recyclerView: RecyclerView = view.findViewById(IdRes.storage_recycler_view)
        recyclerView.adapter = adapter
        view.setBackgroundResource(ColorRes2.storage_background)
    }

    /**
     * Re-reads both search fields on every call, so listeners and removeStorageEntry can trigger a
     * reload without passing any state.
     */
    private fun refreshList() {
        // An empty namespace query falls back to the default business namespace
        val namespace =
            if (namespaceSearchView.query.toString().isEmpty()) {
                getDefaultNamespace()
            } else {
                namespaceSearchView.query.toString()
            }
        adapter?.apply {
            updateItems(loadItems(namespace))
            notifyDataSetChanged()
        }
    }

    /**
     * Holds the fragment weakly; once the reference is cleared, a tap still creates the detail
     * dialog but never shows it, because there is no fragment manager to show it with.
     */
    private class StorageItemAdapter(
        items: ArrayList<KrnStorageEntry>,
        private var fragmentRef: WeakReference<StorageDebugBottomSheetFragment>?
    ) : RecyclerView.Adapter<StorageItemViewHolder>() {
        private var items: List<KrnStorageEntry> = items

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorageItemViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(LayoutRes.item_storage_entry, parent, false)
            return StorageItemViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: StorageItemViewHolder, position: Int) {
            holder.keyText.text = items[position].key
            holder.valueText.text = items[position].value
            // items[position] is read when the click happens, so the listener uses whichever list
            // is current at that moment.
            holder.itemView.setOnClickListener {
                StorageDetailDialogFragment(items[position], fragmentRef).also {  dialogFragment ->
                    fragmentRef?.get()?.fragmentManager?.also { fm ->
                        dialogFragment.show(fm, "KdsDebugStorageDetailDialogFragment")
                    }
                }
            }
        }

        override fun getItemCount() = items.size

        /**
         * Replaces the list reference rather than copying it, so the caller's ArrayList becomes
         * the adapter's backing data.
         */
        fun updateItems(newDataList: ArrayList<KrnStorageEntry>) {
            items = newDataList
            notifyDataSetChanged()
        }
    }

    /**
     * Inner sources are removed through StorageManager using the same "memory" or "disk" mode
     * strings that getInnerItems reads; outer entries go through the host config. With isRefresh
     * false, the list keeps showing the removed entry until the next refreshList.
     */
    fun removeStorageEntry(
        key: String,
        namespace: String,
        sourceType: KrnStorageSourceType,
        isRefresh: Boolean
    ) {
        when (sourceType) {
            KrnStorageSourceType.INNER_MEMORY -> StorageManager.removeStorageData(
                namespace,
                key,
                "memory"
            )
            KrnStorageSourceType.INNER_DISK -> StorageManager.removeStorageData(
                namespace,
                key,
                "disk"
            )
            // If no storage config is registered, nothing is removed and getStorageConfig shows
            // its toast.
            KrnStorageSourceType.OUTER_DISK -> getStorageConfig()
                ?.removeBusinessStorageBridgeData(namespace, key)
        }
        if (isRefresh) {
            refreshList()
        }
    }

    // Shows a toast when the host app has not registered a storage config
    private fun getStorageConfig(): KrnStorageConfig? {
        // When the config is absent, null.also shows the toast and yields null; this happens on
        // every call, so each reload without a config shows the toast again.
        return KrnStorageHandler.getKrnStorageConfig()?: null.also {
            showLongToast(
                context!!,
                "App接入层没有注入 KrnStorageHandler.setKrnStorageConfig 无法展示和删除存储数据"
            )
        }
    }

    /**
     * The source is chosen first and the filter is applied afterwards, so the key filter works the
     * same for outer and inner entries.
     */
    private fun loadItems(namespace: String): ArrayList<KrnStorageEntry> {
        return filterByQuery(getItemsForNamespace(namespace))
    }

    private fun getItemsForNamespace(namespace: String): ArrayList<KrnStorageEntry> {
        // A non-empty namespace always means outer disk data; an empty one (no typed namespace and
        // no default from the config) switches to the page's inner memory and disk data.
        return if (namespace.isNotEmpty()) {
            getOuterDiskItems(namespace)
        } else {
            getInnerItems(this.buildNamespace())
        }
    }

    /**
     * For example, bundleId "shop" and componentName "Home" give "shop_Home".
     */
    private fun buildNamespace() = "${bundleId}_${componentName}"

    private fun getOuterDiskItems(namespace: String): ArrayList<KrnStorageEntry> {
        return ArrayList<KrnStorageEntry>().apply {
            // Values are turned into text with toString; a missing config, or no data for the
            // namespace, yields an empty list.
            val diskData = getStorageConfig()?.getBusinessStorageBridgeNamespaceData(namespace)
            diskData?.forEach {
                add(
                    KrnStorageEntry(
                        key = it.key,
                        value = it.value.toString(),
                        type = KrnStorageSourceType.OUTER_DISK,
                        namespace = namespace
                    )
                )
            }
        }
    }

    /**
     * Returns empty when no config is registered or the config has no default, and
     * getItemsForNamespace treats empty as a request for inner data.
     */
    private fun getDefaultNamespace(): String {
        return getStorageConfig()?.defaultBusinessStorageBridgeNamespace(bundleId, componentName)
            .orEmpty()
    }

    /**
     * Memory entries are added before disk entries, so a key stored in both appears twice, with
     * the memory entry first.
     */
    private fun getInnerItems(namespace: String): ArrayList<KrnStorageEntry> {
        return ArrayList<KrnStorageEntry>().apply {
            val memoryData = StorageManager.getPageData(namespace, "memory")
            memoryData?.forEach { entry ->
                add(
                    KrnStorageEntry(
                        key = entry.key,
                        value = entry.value.toString(),
                        type = KrnStorageSourceType.INNER_MEMORY,
                        namespace = namespace
                    )
                )
            }
            val diskData = StorageManager.getPageData(namespace, "disk")
            diskData?.forEach { entry ->
                add(
                    KrnStorageEntry(
                        key = entry.key,
                        value = entry.value.toString(),
                        type = KrnStorageSourceType.INNER_DISK,
                        namespace = namespace
                    )
                )
            }
        }
    }

    private fun filterByQuery(originalData: ArrayList<KrnStorageEntry>): ArrayList<KrnStorageEntry> {
        val filterQuery = filterSearchView.query.toString()
        // Matching is a case-sensitive substring test on the key only: the query "tok" keeps
        // "token" but drops "Token", as well as any entry where only the value contains the query.
        return if (filterQuery.isEmpty()) {
            originalData
        } else {
            originalData.filter { entry ->
                entry.key.contains(filterQuery)
            } as ArrayList
        }
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not repeat the
     * findViewById calls.
     */
    private class StorageItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val keyText: TextView = itemView.findViewById(IdRes.key_text)
        val valueText: TextView = itemView.findViewById(IdRes.value_text)
    }
}
