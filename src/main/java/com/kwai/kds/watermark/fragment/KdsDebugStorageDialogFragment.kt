/*
 * Shows a full-height bottom sheet that lists stored key/value entries. The entries come either
 * from the page-scoped memory and disk data of StorageManager, or from an app-supplied business
 * namespace read through KrnStorageConfig. Every refresh goes through handleDataFilterAndUpdate,
 * which picks the namespace from the namespace SearchView or the default, loads entries via
 * getNamespaceStorageData, narrows them by the key SearchView and hands the list to
 * StorageDataAdapter. Tapping a row opens KdsDebugStorageDetailDialogFragment with that entry and
 * a weak reference back here, and removeStorageKey deletes from the matching store and can refresh
 * the list. Most methods first pass their arguments to PatchProxy and, when it returns anything
 * other than the PatchProxyResult class (or true for the void forms), use that outcome and skip
 * their own body.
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
import com.kwai.kds.watermark.KrnDebugStorageInfo
import com.kwai.kds.watermark.KrnStorageSourceType
import com.kwai.kds.watermark.R
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import java.lang.ref.WeakReference

/**
 * mBundleId and mComponentName default to empty strings; they feed pageId, which joins them with
 * an underscore, and the lookup of the default business namespace.
 */
class KdsDebugStorageDialogFragment(private val mBundleId: String = "", private val mComponentName: String = "") : KdsBaseBottomSheetDialogFragment() {
  
  // 当前 namespace 输入框按钮
  private var mNamespaceSearchView: SearchView? = null

  // 当前 key 过滤输入框
  private var mKeySearchView: SearchView? = null

  // 数据列表的 adapter
  private var mAdapter: StorageDataAdapter? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val proxyResult = PatchProxy.applyThreeRefs(inflater, container, savedInstanceState, this, KdsDebugStorageDialogFragment::class.java, "1")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as View?
    }

    // attachToRoot is false because the fragment must return the view unattached and let the
    // dialog add it.
    return inflater.inflate(R.layout.krn_debug_storage_page, container, false)
  }

  override fun onStart() {
    if (PatchProxy.applyVoid(this, KdsDebugStorageDialogFragment::class.java, "3")) {
      return
    }
    super.onStart()
    // Runs after super.onStart, looks up the bottom sheet container in the dialog window,
    // stretches it to full height and clears its background so the drawable set on the page in
    // onViewCreated is what shows.
    dialog?.window?.findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.run {
      layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
      background = ColorDrawable(Color.TRANSPARENT)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsDebugStorageDialogFragment::class.java, "2")) {
      return
    }
    super.onViewCreated(view, savedInstanceState)
    //  关闭存储调试页面
    view.findViewById<TextView>(R.id.storage_back_button).setOnClickListener(object : View.OnClickListener{
        override fun onClick(v: View?) {
          if (PatchProxy.applyVoidOneRefs(v, this, this::class.java, "1")) {
            return
          }
          dismiss()
        }
    })
    //  namespace filter
    mNamespaceSearchView = view.findViewById(R.id.namespace_filter)
    // Submitting a namespace reloads the list, but text changes reload only when the field is
    // cleared, so typing a namespace does not query storage on each keystroke while clearing it
    // returns to the default namespace; returning false keeps SearchView's default submit
    // handling.
    mNamespaceSearchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
      override fun onQueryTextSubmit(query: String?): Boolean {
        val proxyResult = PatchProxy.applyOneRefs(query, this, this::class.java, "1")
        if (proxyResult != PatchProxyResult::class.java) {
          return proxyResult as Boolean
        }
        handleDataFilterAndUpdate()
        return false
      }
      override fun onQueryTextChange(newText: String?): Boolean {
        val proxyResult = PatchProxy.applyOneRefs(newText, this, this::class.java, "2")
        if (proxyResult != PatchProxyResult::class.java) {
          return proxyResult as Boolean
        }
        if (newText.isNullOrEmpty()) {
          handleDataFilterAndUpdate()
        }
        return false
      }
    })
    //  key filter
    mKeySearchView = view.findViewById(R.id.key_filter)
    // The key filter reloads on every change for live filtering, and each reload reads storage
    // again rather than filtering the rows already shown.
    mKeySearchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
      override fun onQueryTextSubmit(query: String?): Boolean {
        val proxyResult = PatchProxy.applyOneRefs(query, this, this::class.java, "1")
        if (proxyResult != PatchProxyResult::class.java) {
          return proxyResult as Boolean
        }
        handleDataFilterAndUpdate()
        return false
      }

      override fun onQueryTextChange(newText: String?): Boolean {
        val proxyResult = PatchProxy.applyOneRefs(newText, this, this::class.java, "2")
        if (proxyResult != PatchProxyResult::class.java) {
          return proxyResult as Boolean
        }
        handleDataFilterAndUpdate()
        return false
      }
    })

    //  数据查询按钮
    view.findViewById<Button>(R.id.namespace_search_button).setOnClickListener(object : View.OnClickListener{
      override fun onClick(v: View?) {
        if (PatchProxy.applyVoidOneRefs(v, this, this::class.java, "1")) {
          return
        }
        handleDataFilterAndUpdate()
      }
    })

    // 说明按钮
    view.findViewById<TextView>(R.id.namespace_introduce).setOnClickListener(object : View.OnClickListener{
      override fun onClick(v: View?) {
        if (PatchProxy.applyVoidOneRefs(v, this, this::class.java, "1")) {
          return
        }
        val context = v!!.context
        val textView = TextView(context).apply {
          text = " 支持两种存储方式的数据查看 \n 方式一（通用桥）：KrnBridge.setStorage; \n 方式二（各App自定义桥，以主站为例）：tool.setLocalStorage; \n namespace 格式: 业务设置字符串 \n (默认展示方式一当前页面存储数据)"
          setTextColor(Color.BLACK)
        }

        // The help dialog uses the fragment's context, and its window gets the white background
        // before show is called.
        AlertDialog.Builder(this@KdsDebugStorageDialogFragment.context)
            .setView(textView)
            .setNegativeButton("关闭", KdsDebugStorageDialogFragmentOnViewCreatedAlrtDialogClosure5x1)
            .create()
            .apply {
              window?.setBackgroundDrawableResource(R.color.kds_debug_watermark_white_color)
            }
            .show()
      }
    })


    // This runs only after both SearchViews are assigned, because getStorageDataList reaches
    // getSearchKeyFilter, which dereferences mKeySearchView with !!. The key query is still empty
    // here, so the first list holds the unfiltered entries of the default namespace.
    mAdapter = StorageDataAdapter(getStorageDataList(getDefaultNamespace()), WeakReference(this))
    val storageList = view.findViewById<RecyclerView?>(R.id.storage_list)!!
    storageList.adapter = mAdapter
    view.setBackgroundResource(R.drawable.krn_debug_container_info_scheme_background)
  }

  /**
   *  desc: 删除 KRN_STORAGE 存储
   */
  fun removeStorageKey(key: String, namespace: String, sourceTYPE: KrnStorageSourceType, needUpdate: Boolean) {
    if (PatchProxy.isSupport(KdsDebugStorageDialogFragment::class.java) &&
        PatchProxy.applyVoidFourRefs(key, namespace, sourceTYPE, needUpdate, this, KdsDebugStorageDialogFragment::class.java, "12")) {
      return
    }
    // The two inner types go to StorageManager with the "memory" or "disk" kind, and OUTER_DISK
    // goes to the business bridge of KrnStorageConfig, which is skipped with a toast when no
    // config is set. Any other type removes nothing. With needUpdate the list is rebuilt from the
    // current filters, so the removed key drops out.
    when (sourceTYPE) {
      KrnStorageSourceType.INNER_MEMORY -> {
        StorageManager.removeStorageData(namespace, key, "memory")
      }
      KrnStorageSourceType.INNER_DISK -> {
        StorageManager.removeStorageData(namespace, key, "disk")
      }
      KrnStorageSourceType.OUTER_DISK -> {
        getStorageConfig()?.removeBusinessStorageBridgeData(namespace, key)
      }
      else -> {}
    }

    if (needUpdate) {
      handleDataFilterAndUpdate()
    }
  }

  /**
   * Matches by case-sensitive substring on the key, and an empty filter returns the input list
   * itself. Example: the filter "token" over the keys token, user_token and Token keeps the first
   * two.
   */
  private fun getSearchKeyFilter(originalData: ArrayList<KrnDebugStorageInfo>): ArrayList<KrnDebugStorageInfo> {
    val proxyResult = PatchProxy.applyOneRefs(originalData, this, KdsDebugStorageDialogFragment::class.java, "9")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as ArrayList<KrnDebugStorageInfo>
    }
    val keyFilter = mKeySearchView!!.query.toString()
    if (keyFilter.isEmpty()) {
      return originalData
    }
    val result = ArrayList<KrnDebugStorageInfo>()
    originalData.forEach {
      if (it.storageKey.contains(keyFilter)) {
        result.add(it)
      }
    }

    return result
  }

  private fun getStorageDataList(namespace: String): ArrayList<KrnDebugStorageInfo> {
    val proxyResult = PatchProxy.applyOneRefs(namespace, this, KdsDebugStorageDialogFragment::class.java, "6")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as ArrayList<KrnDebugStorageInfo>
    }
    // Loads the namespace's entries first, then applies the key filter to them.
    return getSearchKeyFilter(getNamespaceStorageData(namespace))
  }

  private fun handleDataFilterAndUpdate() {
    if (PatchProxy.applyVoid(this, KdsDebugStorageDialogFragment::class.java, "4")) {
      return
    }

    // An empty namespace query falls back to getDefaultNamespace. That may itself be empty, and in
    // that case getNamespaceStorageData selects the page-scoped data.
    val namespace: String = if (mNamespaceSearchView!!.query.toString().isEmpty()) {
      getDefaultNamespace()
    } else {
      mNamespaceSearchView!!.query.toString()
    }

    mAdapter?.setDataSourceList(getStorageDataList(namespace))
    mAdapter?.notifyDataSetChanged()
  }

  private fun getNamespaceStorageData(namespace: String): ArrayList<KrnDebugStorageInfo> {
    val proxyResult = PatchProxy.applyOneRefs(namespace, this, KdsDebugStorageDialogFragment::class.java, "5")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as ArrayList<KrnDebugStorageInfo>
    }

    // An empty namespace means StorageManager page data keyed by pageId: bundle "home" with
    // component "Main" gives "home_Main". Any other string is treated as a business namespace.
    return if (namespace.isEmpty()) {
      getKrnStorageBridgeData(pageId())
    } else {
      getBusinessStorageBridgeData(namespace)
    }
  }

  private fun getBusinessStorageBridgeData(namespace: String): ArrayList<KrnDebugStorageInfo> {
    val proxyResult = PatchProxy.applyOneRefs(namespace, this, KdsDebugStorageDialogFragment::class.java, "8")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as ArrayList<KrnDebugStorageInfo>
    }

    val result = ArrayList<KrnDebugStorageInfo>()
    // A missing config or namespace yields an empty list. Values are shown through toString, and
    // every entry is tagged OUTER_DISK so that removal targets the business bridge.
    val businessStorageData = getStorageConfig()?.getBusinessStorageBridgeNamespaceData(namespace)

    businessStorageData?.entries?.run {
      forEach {
        result.add(KrnDebugStorageInfo(it.key, it.value.toString(), KrnStorageSourceType.OUTER_DISK, namespace))
      }
    }

    return result
  }

  /**
   * The parameter receives a page id. Memory entries are listed before disk entries, and a key
   * stored in both appears twice, each tagged with its own source so that removal deletes from the
   * right store.
   */
  private fun getKrnStorageBridgeData(namespace: String): ArrayList<KrnDebugStorageInfo> {
    val proxyResult = PatchProxy.applyOneRefs(namespace, this, KdsDebugStorageDialogFragment::class.java, "7")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as ArrayList<KrnDebugStorageInfo>
    }
    val result = ArrayList<KrnDebugStorageInfo>()

    val memoryStorageData = StorageManager.getPageData(namespace, "memory")
    memoryStorageData?.entries?.run {
      forEach {
        result.add(KrnDebugStorageInfo(it.key, it.value.toString(), KrnStorageSourceType.INNER_MEMORY, namespace))
      }
    }

    val diskStorageData = StorageManager.getPageData(namespace, "disk")
    diskStorageData?.entries?.run{
      forEach {
        result.add(KrnDebugStorageInfo(it.key, it.value.toString(), KrnStorageSourceType.INNER_DISK, namespace))
      }
    }

    return result
  }

  private fun getDefaultNamespace(): String {
    val proxyResult = PatchProxy.apply(this, KdsDebugStorageDialogFragment::class.java, "10")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as String
    }
    // Without a config this returns an empty string, which later routes to page data;
    // getStorageConfig also shows its toast in that case.
    return getStorageConfig()?.defaultBusinessStorageBridgeNamespace(mBundleId, mComponentName) ?: ""
  }

  private fun getStorageConfig(): KrnStorageConfig? {
    val proxyResult = PatchProxy.apply(this, KdsDebugStorageDialogFragment::class.java, "13")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as KrnStorageConfig?
    }

    // A long toast appears on every call that finds no config, so each refresh without one repeats
    // it. Context is dereferenced with !!, so this must run only while the fragment is attached.
    KrnStorageHandler.getKrnStorageConfig()?.let {
      return it
    }

    context!!.showLongToast("App接入层没有注入 KrnStorageHandler.setKrnStorageConfig 无法展示和删除存储数据")
    return null
  }

  private fun pageId(): String {
    val proxyResult = PatchProxy.apply(this, KdsDebugStorageDialogFragment::class.java, "11")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as String
    }
    // With the default empty constructor arguments this yields "_".
    return mBundleId + "_" + mComponentName
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Looks up both text views once when the holder is created; binding only replaces their text.
   */
  class StorageInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // 左侧存储信息 Key 展示
    var mLeftTextView: TextView = itemView.findViewById(R.id.key_text)
      set(value) {
        if (PatchProxy.applyVoidOneRefs(value, this, StorageInfoHolder::class.java, "1")) {
          return
        }
        field = value
      }

    // 右侧存储信息 Value 展示
    var mRightTextView: TextView = itemView.findViewById(R.id.value_text)
      set(value) {
        if (PatchProxy.applyVoidOneRefs(value, this, StorageInfoHolder::class.java, "2")) {
          return
        }
        field = value
      }
  }

  /**
   * The fragment is held through a WeakReference so rows do not keep it alive. setDataSourceList
   * replaces the list reference as a whole instead of editing it.
   */
  class StorageDataAdapter(private var mStorageSourceList: List<KrnDebugStorageInfo>,
                           private var mStorageDelegate: WeakReference<KdsDebugStorageDialogFragment>?) :
      RecyclerView.Adapter<StorageInfoHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorageInfoHolder {
      val proxyResult = PatchProxy.applyObjectInt(StorageDataAdapter::class.java, "2", this, parent, viewType)
      if (proxyResult != PatchProxyResult::class.java) {
        return proxyResult as StorageInfoHolder
      }
      // The row is inflated unattached because RecyclerView adds holder views itself.
      return StorageInfoHolder(LayoutInflater.from(parent.context).inflate(R.layout.krn_debug_storage_list_item, parent, false))
    }

    override fun getItemCount(): Int {
      val proxyResult = PatchProxy.apply(this, StorageDataAdapter::class.java, "3")
      if (proxyResult != PatchProxyResult::class.java) {
        // The proxy result is read as a Number and converted, so any boxed numeric type is
        // accepted.
        return (proxyResult as Number).toInt()
      }
      return mStorageSourceList.size
    }

    override fun onBindViewHolder(holder: StorageInfoHolder, position: Int) {
      if (PatchProxy.applyVoidObjectInt(StorageDataAdapter::class.java, "4", this, holder, position)) {
        return
      }
      holder.mLeftTextView.text = mStorageSourceList[position].storageKey
      holder.mRightTextView.text = mStorageSourceList[position].storageValue
      // The click uses the position captured when the row was bound. If the fragment has been
      // collected or has no fragmentManager, the elvis return makes the click do nothing.
      holder.itemView.setOnClickListener(object : View.OnClickListener{
        override fun onClick(v: View?) {
          if (PatchProxy.applyVoidOneRefs(v, this, this::class.java, "1")) {
            return
          }
          KdsDebugStorageDetailDialogFragment(mStorageSourceList[position], mStorageDelegate).show(mStorageDelegate?.get()?.fragmentManager?: return, "KdsDebugStorageDetailDialogFragment")
        }
      })
    }

    fun setDataSourceList(newDataList: ArrayList<KrnDebugStorageInfo>) {
      if (PatchProxy.applyVoidOneRefs(newDataList, this, StorageDataAdapter::class.java, "1")) {
        return
      }

      mStorageSourceList = newDataList
      // Signals a full data change because the new list bears no relation to the old one.
      notifyDataSetChanged()
    }
  }
}
