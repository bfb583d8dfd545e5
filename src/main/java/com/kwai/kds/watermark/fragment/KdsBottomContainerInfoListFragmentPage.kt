/*
 * Shows a debug page that lists information about a KRN container as key/value rows in a
 * RecyclerView, and lets the list survive being rebuilt by storing its adapter as a Parcelable.
 * When the page's view is created, it builds a ContainerInfoAdapter from a live KrnContext if one
 * is still reachable. Otherwise it takes the adapter back from the saved instance state, and if
 * neither exists the list has no adapter. The adapter shows the business rows followed by three
 * action rows: a marker row, an expand/fold toggle that inserts or removes the other-platform rows
 * just above it, and a copy row. Many methods first offer the call to PatchProxy and return its
 * result instead when that result is anything other than PatchProxyResult's class.
 */
package com.kwai.kds.watermark.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.debug.copy
import com.kuaishou.krn.debug.fragments.KdsDebugPageFragment
import com.kuaishou.krn.debug.reportDebugToolActionEvent
import com.kuaishou.krn.log.model.KrnLogCommonParams
import com.kwai.kds.watermark.KrnDebugContainerInfo
import com.kwai.kds.watermark.R
import com.kwai.kds.watermark.getAllContainerInfo
import com.kwai.kds.watermark.getNormalBusinessInfo
import com.kwai.kds.watermark.getOtherPlatformInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.lang.ref.WeakReference

class KdsBottomContainerInfoListFragmentPage : KdsDebugPageFragment(R.layout.krn_debug_contain_info_list) {
    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the adapter and onViewCreated reads it
         * back.
         */
        private const val ADAPTER_SAVE_KEY = "containerInfoAdapter"
    }

    /**
     * Held weakly, so the page doesn't keep the context alive; onViewCreated uses it only if the
     * referent is still present.
     */
    var currentKrnContext: WeakReference<KrnContext>? = null

    /**
     * Null until onViewCreated assigns it; onSaveInstanceState writes it only when it is non-null.
     */
    private var mAdapter: ContainerInfoAdapter? = null

    override fun registerPageName(): String {
        val result = PatchProxy.apply(this, KdsBottomContainerInfoListFragmentPage::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as String
        }

        return getString(R.string.krn_watermark_container_info)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchProxy.applyVoidOneRefs(outState, this, KdsBottomContainerInfoListFragmentPage::class.java, "3")) {
            return
        }

        // The adapter is Parcelable, so the whole row state, including whether the other-platform
        // rows are expanded, goes into the Bundle.
        mAdapter?.let {
            outState.putParcelable(ADAPTER_SAVE_KEY, it)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(
                view,
                savedInstanceState,
                this,
                KdsBottomContainerInfoListFragmentPage::class.java,
                "2"
            )
        ) {
            return
        }

        super.onViewCreated(view, savedInstanceState)

        // A live context takes priority: the adapter is rebuilt from it and any saved state is
        // ignored.
        if (currentKrnContext?.get() != null) {
            val context = currentKrnContext!!.get()!!
            mAdapter = ContainerInfoAdapter(context)
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.adapter = mAdapter

            return
        }

        // Restore the adapter saved in onSaveInstanceState, if any
        if (savedInstanceState != null && savedInstanceState.containsKey(ADAPTER_SAVE_KEY)) {
            // Restoring runs through ContainerInfoAdapter.CREATOR and the Parcel constructor. If
            // nothing was saved, mAdapter stays null and the list shows nothing.
            mAdapter = savedInstanceState.getParcelable(ADAPTER_SAVE_KEY)
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = mAdapter
    }

    /**
     * Row view holder. It captures the left text's gravity, colors and clickability as they come
     * from the layout, so onBindViewHolder can undo action-row styling when a holder is reused for
     * a normal row.
     */
    class ContainerInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mItemView: View = itemView
            set(value) {
                if (PatchProxy.applyVoidOneRefs(value, this, ContainerInfoHolder::class.java, "1")) {
                    return
                }
                field = value
            }
        var mLeftText: TextView = itemView.findViewById(R.id.left_text)
            set(value) {
                if (PatchProxy.applyVoidOneRefs(value, this, ContainerInfoHolder::class.java, "2")) {
                    return
                }
                field = value
            }
        /**
         * Read once at construction, from the freshly inflated layout, before any bind has changed
         * the view.
         */
        internal val mDefaultLeftGravity: Int = mLeftText.gravity
        internal val mDefaultLeftColors = mLeftText.textColors
        internal val mDefaultLeftClickable: Boolean = mLeftText.isClickable
        var mRightText: TextView = itemView.findViewById(R.id.right_text)
            set(value) {
                if (PatchProxy.applyVoidOneRefs(value, this, ContainerInfoHolder::class.java, "3")) {
                    return
                }
                field = value
            }
    }

    /**
     * Row data and click handling for the list, and also the object saved in the fragment's state.
     * It is built either from a KrnContext or from a Parcel, and both paths must leave
     * mDisplayInfo ready for binding.
     */
    class ContainerInfoAdapter : RecyclerView.Adapter<ContainerInfoHolder>, Parcelable {
        /**
         * Text put on the clipboard by the last (copy) row.
         */
        internal var mAllDataString: String = ""

        private var mNormalBusinessInfo: ArrayList<KrnDebugContainerInfo>?
        internal var mOtherPlatformInfo: ArrayList<KrnDebugContainerInfo>?
        internal var mLaunchParams: Bundle?
        internal var mNsrNotFullMatchInfo: Map<String, Map<*, *>>? = null
        internal var mCommonParams: KrnLogCommonParams? = null

        /**
         * Labels of the three action rows. Rows are told apart by comparing their keys with these
         * strings.
         */
        private val mFaradayDialog = "录制回放标记"
        private val mLookMoreInfo = "展开更多"
        private val mFoldMoreInfo = "收起更多"
        private val mCopyInfo = "一键复制容器信息"

        /**
         * List that backs the RecyclerView. Its order is: business rows, the marker row, the
         * other-platform rows when expanded, the toggle row, then the copy row.
         */
        internal var mDisplayInfo = arrayListOf<KrnDebugContainerInfo>()

        constructor(krnContext: KrnContext) : super() {
            this.mNormalBusinessInfo = getNormalBusinessInfo(krnContext)
            this.mOtherPlatformInfo = getOtherPlatformInfo(krnContext)
            this.mAllDataString = getAllContainerInfo(krnContext)
            mLaunchParams = krnContext.launchModel.launchOptions
            mNsrNotFullMatchInfo =
                krnContext.krnPageLoadTimeHelper.nsrNotFullMatchInfo
            mCommonParams = KrnLogCommonParams(krnContext)
            initDisPlayInfo()
        }

        /**
         * Must read values in exactly the order writeToParcel writes them: business list,
         * other-platform list, string, launch bundle, display list. mDisplayInfo is read directly
         * rather than rebuilt, which keeps any expanded rows.
         */
        constructor(parcel: Parcel) : super() {
            mNormalBusinessInfo =
                parcel.readArrayList(KrnDebugContainerInfo::class.java.classLoader) as ArrayList<KrnDebugContainerInfo>
            mOtherPlatformInfo =
                parcel.readArrayList(KrnDebugContainerInfo::class.java.classLoader) as ArrayList<KrnDebugContainerInfo>
            mAllDataString = parcel.readString() ?: ""
            mLaunchParams = parcel.readBundle()
            mDisplayInfo =
                parcel.readArrayList(KrnDebugContainerInfo::class.java.classLoader) as ArrayList<KrnDebugContainerInfo>
        }

        /**
         * Uses the business list's clone, so later inserts and removals in mDisplayInfo never
         * change mNormalBusinessInfo. With 3 business rows the result has 6 entries: indices 0 to
         * 2 business, 3 the marker, 4 the toggle, 5 copy.
         */
        private fun initDisPlayInfo() {
            if (PatchProxy.applyVoid(this, ContainerInfoAdapter::class.java, "1")) {
                return
            }

            // Business rows first, followed by the three action rows
            mDisplayInfo = mNormalBusinessInfo!!.clone() as ArrayList<KrnDebugContainerInfo>
            mDisplayInfo.add(
                KrnDebugContainerInfo(
                    mFaradayDialog,
                    ""
                )
            )
            mDisplayInfo.add(
                KrnDebugContainerInfo(
                    mLookMoreInfo,
                    ""
                )
            )
            mDisplayInfo.add(
                KrnDebugContainerInfo(
                    mCopyInfo,
                    ""
                )
            )
        }

        /**
         * Sends a debug action event whose payload is the JSON of a two-entry map, tabName and
         * actionName, serialized with the shared Gson.
         */
        private fun reportContainerInfo(tabName: String, actionName: String) {
            if (PatchProxy.applyVoidTwoRefs(
                    tabName,
                    actionName,
                    this,
                    ContainerInfoAdapter::class.java,
                    "5"
                )
            ) {
                return
            }

            val map = HashMap<String, String>()
            map["tabName"] = tabName
            map["actionName"] = actionName
            reportDebugToolActionEvent(KrnManager.get().commonParams.gson.toJson(map))
        }

        override fun getItemCount(): Int {
            val result = PatchProxy.apply(this, ContainerInfoAdapter::class.java, "3")
            if (result !== PatchProxyResult::class.java) {
                return (result as Number).toInt()
            }

            return mDisplayInfo.size
        }

        /**
         * The write order here is the contract the Parcel constructor relies on;
         * mNsrNotFullMatchInfo and mCommonParams are not written.
         */
        override fun writeToParcel(parcel: Parcel?, flags: Int) {
            if (PatchProxy.applyVoidObjectInt(
                    ContainerInfoAdapter::class.java,
                    "6",
                    this,
                    parcel,
                    flags
                )
            ) {
                return
            }

            parcel?.writeList(mNormalBusinessInfo)
            parcel?.writeList(mOtherPlatformInfo)
            parcel?.writeString(mAllDataString)
            parcel?.writeBundle(mLaunchParams)
            parcel?.writeList(mDisplayInfo)
        }

        override fun onBindViewHolder(holder: ContainerInfoHolder, position: Int) {
            if (PatchProxy.applyVoidObjectInt(
                    ContainerInfoAdapter::class.java,
                    "4",
                    this,
                    holder,
                    position
                )
            ) {
                return
            }

            // Holders are recycled, so visibility, gravity, color and the left-text listener are
            // put back to their defaults before this row's own styling is applied.
            holder.mRightText.visibility = View.VISIBLE
            holder.mLeftText.gravity = holder.mDefaultLeftGravity
            holder.mLeftText.setTextColor(holder.mDefaultLeftColors)
            holder.mLeftText.setOnClickListener(null)
            holder.mLeftText.isClickable = holder.mDefaultLeftClickable
            // Position checks come before key checks, so the last two rows always get the copy and
            // toggle behaviour whatever their keys are.
            if (position == mDisplayInfo.size - 1) {
                holder.mRightText.visibility = View.GONE
                holder.mLeftText.gravity = Gravity.CENTER

                holder.mLeftText.setTextColor(0xFF3D7EF7.toInt())

                holder.mItemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchProxy.applyVoidOneRefs(v, this, this.javaClass, "1")) {
                            return
                        }
                        copy(holder.mItemView.context, mAllDataString)
                        reportContainerInfo(
                            holder.mItemView.context.getString(R.string.krn_watermark_container_info),
                            mCopyInfo
                        )
                    }

                })
            } else if (position == mDisplayInfo.size - 2) {
                holder.mRightText.visibility = View.GONE
                holder.mLeftText.gravity = Gravity.CENTER
                holder.mLeftText.setTextColor(0xFF888888.toInt())
                // Each toggle rewrites the toggle row's key, so a rebind or a restore from the
                // Parcel shows the current label.
                holder.mLeftText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchProxy.applyVoidOneRefs(v, this, this.javaClass, "1")) {
                            return
                        }
                        // Expands or folds the other-platform rows just above this row
                        val textView = v as TextView
                        // Expand example: 3 business rows and 4 other-platform rows give a size of
                        // 6, so start is 4. The 4 rows go in before the toggle row, and the toggle
                        // row moves to index 8 and copy to 9.
                        if (textView.text == mLookMoreInfo) {
                            textView.text = mFoldMoreInfo
                            mDisplayInfo[mDisplayInfo.size - 2].key = mFoldMoreInfo
                            val start = mDisplayInfo.size - 2
                            mDisplayInfo.addAll(start, mOtherPlatformInfo!!)
                            notifyItemRangeInserted(
                                start,
                                mOtherPlatformInfo!!.size
                            )
                        } else if (textView.text == mFoldMoreInfo) {
                            textView.text = mLookMoreInfo
                            mDisplayInfo[mDisplayInfo.size - 2].key = mLookMoreInfo
                            val size = mDisplayInfo.size
                            // Fold example: size is 10 before the removal, so start is 10 - 4 - 2
                            // = 4, which is where the rows were inserted. removeAll matches rows
                            // by equality.
                            mDisplayInfo.removeAll(mOtherPlatformInfo!!)
                            val start = size - mOtherPlatformInfo!!.size - 2
                            notifyItemRangeRemoved(
                                start,
                                mOtherPlatformInfo!!.size
                            )
                        }

                    }

                })
            } else if (mDisplayInfo[position].key == mFaradayDialog) {
                holder.mRightText.visibility = View.GONE
                holder.mLeftText.gravity = Gravity.CENTER
                holder.mLeftText.setTextColor(0xFF888888.toInt())
                holder.mLeftText.setOnClickListener(
                    KdsBottomContainerInfoListFragmentPageContainerInfoAdapterOnBindViewHolderClosure3(this)
                )
            } else if (mDisplayInfo[position].key == "Scheme") {
                holder.mItemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchProxy.applyVoidOneRefs(v, this, this.javaClass, "1")) {
                            return
                        }
                        reportContainerInfo(
                            holder.mItemView.context.getString(R.string.krn_watermark_container_info),
                            mDisplayInfo[position].key!!
                        )
                        val detailDebugFragment =
                            KdsDebugContainerInfoSchemeDialogFragment(
                                mLaunchParams?.clone() as Bundle
                            )
                        detailDebugFragment.show(
                            (v!!.context as FragmentActivity).supportFragmentManager,
                            "KdsDebugContainerInfoSchemeDialogFragment"
                        )

                    }

                })
            } else if (mDisplayInfo[position].key == "直出状态") {
                holder.mItemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PatchProxy.applyVoidOneRefs(v, this, this.javaClass, "1")) {
                            return
                        }
                        reportContainerInfo(
                            holder.mItemView.context.getString(R.string.krn_watermark_container_info),
                            mDisplayInfo[position].key!!
                        )
                        // The info passed here is null for an adapter restored from a Parcel,
                        // because that field isn't parceled.
                        val detailDebugFragment = KdsDebugNsrInfoDialogFragment(
                            mNsrNotFullMatchInfo
                        )
                        detailDebugFragment.show(
                            (v!!.context as FragmentActivity).supportFragmentManager,
                            "KdsDebugNsrInfoDialogFragment"
                        )
                    }

                })
            } else {
                holder.mItemView.setOnClickListener(
                    KdsBottomContainerInfoListFragmentPageContainerInfoAdapterOnBindViewHolderClosure6
                )
            }
            // Text is set on every bind; styling and the left-text listener are reset at the start
            // of the bind, and the action rows then apply their own.
            holder.mLeftText.text = mDisplayInfo[position].key
            holder.mRightText.text = mDisplayInfo[position].value
            // Value text is limited to one line in every row.
            holder.mRightText.maxLines = 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContainerInfoHolder {
            val result = PatchProxy.applyObjectInt(
                ContainerInfoAdapter::class.java,
                "2",
                this,
                parent,
                viewType
            )
            if (result !== PatchProxyResult::class.java) {
                return result as ContainerInfoHolder
            }

            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.krn_debug_container_info_list_item,
                parent,
                false
            )
            return ContainerInfoHolder(view)
        }

        override fun describeContents(): Int {
            // Zero means the parceled contents hold no file descriptors.
            return 0
        }

        /**
         * The companion is named CREATOR, so Android finds it as the static CREATOR field when
         * getParcelable rebuilds the adapter.
         */
        companion object CREATOR : Parcelable.Creator<ContainerInfoAdapter> {
            override fun createFromParcel(parcel: Parcel): ContainerInfoAdapter {
                val result = PatchProxy.applyOneRefs(parcel, this, CREATOR::class.java, "1")
                if (result !== PatchProxyResult::class.java) {
                    return result as ContainerInfoAdapter
                }

                return ContainerInfoAdapter(
                    parcel
                )
            }

            override fun newArray(size: Int): Array<ContainerInfoAdapter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
