/*
 * Feeds a RecyclerView from a tree of React shadow nodes: each child of the root NodeWrapper is
 * one list cell, and mItemList mirrors those children with per-cell sticky, span and module
 * settings. notifyUpdateData takes the changed positions and the new cell count, grows or trims
 * mItemList, reloads the cell props from node styles and raises a reload flag that doFrame later
 * forwards to the owning list view. onCreateViewHolder builds a cell's native views through the UI
 * helper, and onBindViewHolder either diffs a reused view from its old node wrapper to the new one
 * or attaches a resolved or newly created view. modifyStickItemView keeps the nearest sticky cell
 * in the list view's header layout, and an optional bottom loading item, backed by its own React
 * root view, can sit at the end of the list.
 */
package com.kwai.kds.synclist

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.KdsNativeViewHierarchyManager
import com.facebook.react.uimanager.UIManagerModule
import java.lang.ref.WeakReference
import logging.AppLogger as Logger2
import node.NodeInfo
import node.NodeWrapper
import node.NodeWrapperRegistry

/**
 * The context must be a ReactContext, because the init block casts it and fails at construction
 * otherwise.
 */
class KdsListViewAdapter(context: Context, reactInstanceManager: ReactInstanceManager, currentBundleId:String): RecyclerView.Adapter<KdsListViewHolder>() {
    private val mContext = context
    private val mReactInstanceManager = reactInstanceManager
    /**
     * Receives this adapter and is cleared by onHostDestroy.
     */
    private var mGraph: ChoreographerDispatcher = ChoreographerDispatcher(this)
    /**
     * One entry per adapter position, matching the root node's children by index, plus
     * mItemLoadingView as the last entry while the bottom loading view is shown.
     */
    private var mItemList: MutableList<KdsListItem> = ArrayList()
    /**
     * Module names get integer ids in the order getItemViewType first meets them, starting at 1.
     */
    private val mViewTypeOfModule: MutableMap<String, Int> = mutableMapOf()
    private var mCurrentModuleType: Int = 0
    private var mKdsSyncRenderListViewRef: WeakReference<KdsSyncRenderListView>? = null
    /**
     * Adapter position whose cell is currently shown in the header, or -1 when the header is
     * empty.
     */
    private var mStickPosition = -1
    private var mStickViewCellId = -1
    // sticky=true的节点位置列表
    private var mStickViewPositionList = mutableListOf<Int>()
    /**
     * Set through modifyNeedReload and consumed by doFrame; mHasReload is set only by
     * notifyUpdateData, so doFrame reports notifyReloadEnd only for a data update.
     */
    private var mNeedReLoad = false
    private var mHasReload = false
    private var mSpanCount = 0 // list有多少列
    /**
     * Applied only to bottom loading holders, and only when greater than 0.
     */
    private var mItemHeight = 40 // Item的高度
    private var mIsWaterFallLayout = false
    /**
     * Set by setEnableOnReloadEnd; without it doFrame never calls notifyReloadEnd.
     */
    private var mShouldNotifyReload = false
    private var mCurrentBundleId = currentBundleId
    /**
     * Last position passed to getItemViewType; onCreateViewHolder reads it to find which cell it
     * is building, because a view type alone does not identify a cell.
     */
    private var curInCreamPosition = -1
    /**
     * Set by setId and passed as the parent tag to every create and update call on mUIOperator.
     */
    private var mKdsReactTag = -1
    private var mUIOperator = NativeViewHierarchyManagerHelper()
    /**
     * Start time for the first-screen measurement; mCollectRenderHeight and mLastRecordPosition
     * track the run of consecutive bound positions from 0.
     */
    private var mOnCreateTime = System.currentTimeMillis()
    private var mHasPrintFirstPaintScreen = false
    private var mCollectRenderHeight = 0
    private var mLastRecordPosition = -1
    private var mHeightStyle = 2
    /**
     * HORIZONTAL only when a layout manager exists and reports it cannot scroll vertically; a
     * missing list view, recycler or layout manager yields VERTICAL.
     */
    private val orientation: Int
        get() = if (mKdsSyncRenderListViewRef?.get()?.getRecycleView()?.layoutManager?.canScrollVertically() == false) {
            StaggeredGridLayoutManager.HORIZONTAL
        } else {
            StaggeredGridLayoutManager.VERTICAL
        }
    private var mUiManagerModule: UIManagerModule? = null


    private var mNodeWrapperRegistry: NodeWrapperRegistry? = null
    /**
     * The registry from the previous update, kept so a bind can find the node wrapper that built a
     * reused view before diffing it to the new one.
     */
    private var mOldNodeWrapperRegistry: NodeWrapperRegistry? = null
    private var mRootNodeWrapper: NodeWrapper? = null

    /**
     * True between onCreateViewHolder building a cell's views and the next bind, which then
     * attaches the fresh view without a diff update.
     */
    private var mCreateViewJustNow = false
    private var mEnableBottomLoadingView = false
    private var mIsBottomLoadingShow = false
    /**
     * Created on first use, so it keeps the mSpanCount in effect at that moment;
     * showBottomLoadingView adds this same instance and hideBottomLoadingView looks it up with
     * indexOf.
     */
    private val mItemLoadingView: KdsListItem by lazy {
        KdsListItem("KdsBottomLoadingView", mSpanCount, false, true)
    }
    /**
     * Once set by onHostDestroy, binds return immediately and no native views are created.
     */
    private var mHostDestroy = false
    init {

        val reactContext = context as ReactContext
        mUiManagerModule = reactContext.getNativeModule(UIManagerModule::class.java)
        mUIOperator.setUiManagerModule(mUiManagerModule, reactContext)

    }

    /**
     * Type is spanCount * 100 plus the module id, e.g. spanCount 2 in module id 3 gives 203, so
     * holders are shared only between cells with the same span and module.
     */
    override fun getItemViewType(position: Int): Int {
        // Saved for onCreateViewHolder, which RecyclerView calls right after asking the type of
        // the position it needs a new holder for.
        curInCreamPosition = position
        var itemBean = mItemList[position]
        if (!mViewTypeOfModule.containsKey(itemBean.module)) {
            mCurrentModuleType++;
            mViewTypeOfModule[itemBean.module] = mCurrentModuleType;
        }
        return itemBean.spanCount * 100 + mViewTypeOfModule[itemBean.module]!!
    }

    /**
     * Copies the item's sticky and span settings plus the position and node onto the holder and
     * its wrapper view, so later layout and sticky code reads current values.
     */
    private fun updateViewHolder(position: Int, holder: KdsListViewHolder, node: NodeInfo<*>) {
        var itemBean = mItemList[position]
        holder.isSticky = itemBean.isSticky
        holder.spanCount = itemBean.spanCount
        holder.bindPosition = position
        holder.bindNode = node
        var holderView = holder.itemView
        (holderView as ListItemWrapperView)?.orientation = orientation
        (holderView as ListItemWrapperView)?.position = position
    }

    /**
     * Throws when no root node is set, when the root has no children, or when position is larger
     * than the child count.
     */
    private fun getNodeWrapperWithPosition(position: Int): NodeWrapper {
        if (this.mRootNodeWrapper == null) {
            throw IllegalArgumentException("Tank getNodeWrapperWithPosition Exception kdsListShadowNode is null")
        } else if (mRootNodeWrapper!!.childCount != 0 && mRootNodeWrapper!!.childCount >= position) {
            var node = mRootNodeWrapper!!.getChildAt(position)
            return node
        }
        throw IllegalArgumentException("Tank getNodeWrapperWithPosition Exception position invalid" + mRootNodeWrapper!!.childCount + " "+ curInCreamPosition +" "+position +" "+ mItemList.size)
    }

    private fun getStickTopViewPosition(headIndex: Int): Int {
        // 从后往前查找第一个不大于headIndex的sticky位置
        var stickTopViewPosition = mStickViewPositionList.lastOrNull { it <= headIndex } ?: -1
        kdsLogDebug("Tank getStickTopViewPosition :: stick position $stickTopViewPosition ${mStickViewPositionList.indexOf(stickTopViewPosition)}")
        return stickTopViewPosition
    }

    /**
     * Reuses the on-screen holder for the position when its first child carries the cell's react
     * tag, moving that wrapper into the header; otherwise it builds the cell's views through the
     * UI manager and wraps them in a new ListItemWrapperView.
     */
    private fun showNewStickVIew(stickViewPosition: Int, headerView: FrameLayout) {
        // 如果已有关联的stickView, 则使用原始的stickView
        var holder: RecyclerView.ViewHolder? = mKdsSyncRenderListViewRef?.get()?.getRecycleView()?.findViewHolderForAdapterPosition(stickViewPosition)
        var holderView = (holder as KdsListViewHolder?)?.itemView as ListItemWrapperView?
        var item = holderView?.getChildAt(0)
        var node = getNodeWrapperWithPosition(stickViewPosition)
        var paintContainerNodeInfo = node.reactShadowNode // 获取xPaintContainerView对应的Node
        var paintContainerT = paintContainerNodeInfo.getReactTag() // 获取xPaintContainerView对应的ReactTag
        // A missing holder or child, or a child whose id is not the cell's react tag, means the
        // on-screen views do not belong to this cell.
        if (holder == null || holder == null || holderView == null ||item == null || item.id != paintContainerT) {
            if (!mHostDestroy) {
                mUIOperator.createViewRecursive(mKdsReactTag, node) // 因为是动态创建，需要递归
            }
            // If the UI manager still has no view for the tag, the header is left as it is.
            item = resolveViewFromUIManager(paintContainerT)  // 添加新的的Child
            if (item == null) {
                return
            }
            holderView = ListItemWrapperView(mContext)
            holderView.position = stickViewPosition
            holderView?.orientation = orientation
            holderView.mKdsListViewAdapter = this
            holderView.addView(item)
        }

        // Sizes come from the last layout pass, so a view built just now reports 0 and is treated
        // as invalid below.
        val childWidth = item.width
        val childHeight = item.height

        // 判断stick节点大小是否有效, 无效则全部清空
        if (isInvalidStickSize(childWidth, childHeight, headerView)) {
            kdsLogDebug("Tank showNewStickVIew :: isInvalidStickSize ($childWidth, $childHeight)")
            return
        }

        // 先从原父布局中移除
        if (holderView.getParent() != null) {
            (holderView.getParent() as ViewGroup).removeView(holderView)
        }
        kdsLogDebug("Tank showNewStickVIew size ($childWidth $childHeight)")
        // The header takes exactly the cell's size and is laid out at once, without waiting for a
        // layout pass.
        headerView.setLayoutParams(FrameLayout.LayoutParams(childWidth, childHeight))
        headerView.layout(0, 0, childWidth, childHeight)
        // Added at index 0, which is the child hasShowStickView and handleStickView read back.
        headerView.addView(holderView, 0)
        holderView.layout(0, 0, childWidth, childHeight)
        headerView.visibility = View.VISIBLE;
        // Recorded so later calls for the same position return early in modifyStickItemView.
        mStickPosition = stickViewPosition;
    }

    /**
     * A 0 width or height hides and empties the header and resets the stick state.
     */
    private fun isInvalidStickSize(childWidth: Int, childHeight: Int, headerView: FrameLayout): Boolean {
        val isInvalid = childWidth == 0 || childHeight == 0
        if (isInvalid) {
            cleanInvalidStickView(headerView)  // 如果stick节点大小无效, 直接全部清空

        }
        return isInvalid
    }

    private fun cleanInvalidStickView(headerView: FrameLayout) {
        mStickPosition = -1;
        mStickViewCellId = -1;
        headerView.visibility = View.GONE;
        headerView.removeAllViews()
    }

    private fun resolveViewFromUIManager(paintContainerT: Int): View? {
        return mUiManagerModule?.resolveView(paintContainerT)
    }

    /**
     * A negative position means no sticky cell lies at or before the head position, so the header
     * is hidden and emptied.
     */
    private fun isInvalidStickVIew(stickViewPosition: Int, headerView: FrameLayout): Boolean {
        if (stickViewPosition < 0) {
            mStickPosition = -1
            headerView.visibility = View.GONE
            headerView.removeAllViews()
            return true
        }
        return false
    }

    private fun isSameStickView(stickViewPosition: Int): Boolean {
        return stickViewPosition == mStickPosition
    }

    /**
     * False when the header has no child; otherwise reflects only the first child's visibility.
     */
    private fun hasShowStickView(headerView: FrameLayout): Boolean {
        return headerView.getChildAt(0)?.getVisibility() == View.VISIBLE
    }

    /**
     * Checks run in order: no header layout, the same sticky position as now, no sticky position
     * at all, then a currently shown header is cleared before the new one is added.
     */
    fun modifyStickItemView(headIndex: Int) {
        var headerView = mKdsSyncRenderListViewRef?.get()?.getHeaderViewLayout()
        if (headerView == null) {
            return
        }
        var stickTopViewPosition = getStickTopViewPosition(headIndex)
        kdsLogDebug("Tank modifyStickItemView :: f: $headIndex s:$stickTopViewPosition c:$mStickPosition")

        if (isSameStickView(stickTopViewPosition)) {
            kdsLogDebug("Tank modifyStickItemView :: isSameStickView $headIndex")
            return
        }
        if (isInvalidStickVIew(stickTopViewPosition, headerView)) {
            kdsLogDebug("Tank modifyStickItemView :: isInvalidStickVIew $headIndex")
            return
        }
        if (hasShowStickView(headerView)) {
            kdsLogDebug("Tank modifyStickItemView :: hasShowStickView")
            cleanInvalidStickView(headerView)  // 已有stick节点显示, 先全部清空再重新添加
        }
        showNewStickVIew(stickTopViewPosition, headerView)
    }

    /**
     * An empty list only logs; otherwise every position is rebound and a reload is flagged for the
     * next frame.
     */
    fun notifyReloadData() {
        if (mItemList.size <= 0) {
            kdsLogError("Tank notifyReloadData fail data size is 0")
            return
        }
        notifyItemRangeChanged(0, mItemList.size)
        modifyNeedReload(true)
    }

    /**
     * Registries are swapped before any deferral, so the posted update and the binds it triggers
     * already see the new tree while the old registry stays available for diffing.
     */
    public fun notifyUpdateData(data: ReadableArray, nodeWrapper: NodeWrapper, nodeWrapperRegistry: NodeWrapperRegistry) {
        this.mOldNodeWrapperRegistry = this.mNodeWrapperRegistry
        this.mRootNodeWrapper = nodeWrapper
        this.mNodeWrapperRegistry = nodeWrapperRegistry
        // RecyclerView不可用, 或在滚动中且正在计算布局时, 延后执行刷新
        if (mItemList.size != 0 && mKdsSyncRenderListViewRef?.get()?.getRecycleView()?.scrollState != RecyclerView.SCROLL_STATE_IDLE && mKdsSyncRenderListViewRef?.get()?.getRecycleView()?.isComputingLayout != false) {
            // The Handler binds to the calling thread's looper, so the update runs there on a
            // later turn.
            Handler().post({
                this.notifyUpdateData(data)
            })
            return
        }
        this.notifyUpdateData(data)
    }

    /**
     * Element 0 is the array of changed positions and element 1 the new cell count.
     */
    private fun notifyUpdateData(data: ReadableArray) {
        val readableArray = data.getArray(0)
        val newCellSize = data.getInt(1)
        var oldSize = mItemList.size
        kdsLogDebug("Tank notifyUpdateData mItemList oldSize:$oldSize newCellSize:$newCellSize ReadableArray:$readableArray")
        // 首次加载时全量插入
        var reLoadFullData = oldSize == 0
        // Example: oldSize 11 (10 cells plus the loader) and newCellSize 10 gives 11 < 11, so the
        // loader stays; newCellSize 15 hides it and oldSize becomes 10.
        if (mIsBottomLoadingShow && oldSize < newCellSize+1) { // 最后一个是mItemLoadingView
            hideBottomLoadingView()
            oldSize = mItemList.size
            mKdsSyncRenderListViewRef?.get()?.resetBottomLoadingFlag(false)
        }

        // RecycleView更新模块
        if (newCellSize < oldSize && !mIsBottomLoadingShow) {
            kdsLogDebug("Tank notifyUpdateData mItemList 1 oldSize:$oldSize newCellSize:$newCellSize ReadableArray:$readableArray")
            // Removes from the end so earlier indices stay valid: oldSize 8 and newCellSize 5
            // remove positions 7, 6 and 5.
            for (i in 0 until oldSize - newCellSize) {
                var removePosition = oldSize - 1 - i
                mItemList.removeAt(removePosition)
                notifyItemRemoved(removePosition)
            }
        } else if (newCellSize < oldSize - 1) { // mItemLoadingView也在ItemList中，所以oldSize要-1
            kdsLogDebug("Tank notifyUpdateData mItemList 2 oldSize:$oldSize newCellSize:$newCellSize ReadableArray:$readableArray")
            // Skips the last entry, which is the loader: oldSize 11 and newCellSize 7 remove 9, 8
            // and 7, leaving 7 cells plus the loader.
            for (i in 0 until oldSize - newCellSize - 1) {
                var removePosition = oldSize - 1 - i - 1
                mItemList.removeAt(removePosition)
                notifyItemRemoved(removePosition)
            }
        }

        readableArray?.let {
            for (i in 0 until it.size()) {
                var curSize = mItemList.size // 获取实时最新值
                val position = it.getInt(i)
                // Example: 3 items and changed position 5 add 3 placeholders at 2, 4 and 5 less
                // one, i.e. indices 3, 4 and 5; handleKdsListCellProps gives them their real
                // props.
                if (curSize < position + 1) { // 当前Item数量不足时补齐
                    for (index in 0 until (position + 1 - curSize)) {
                        mItemList.add(KdsListItem("module", 0, false, false)) // 初始化数据
                        if (!reLoadFullData) {
                            // 常规刷新
                            notifyItemInserted(mItemList.size - 1)
                        }
                    }
                } else if (!reLoadFullData) {
                    // 常规刷新
                    notifyItemChanged(position)
                }
            }
        }

        // cellProps控制
        handleKdsListCellProps();

        // Total Data Update
        if (reLoadFullData) {
            // Counts newCellSize items, which for a first load matches the placeholders added
            // above when the largest changed position is newCellSize - 1.
            notifyItemRangeInserted(0, newCellSize)
        }

        // CallBackRefresh
        modifyNeedReload(true)
        // Lets the next doFrame report notifyReloadEnd when that is enabled.
        mHasReload = true
    }

    /**
     * 处理KdsSyncRenderListView Adapter中keys为cellProps属性的值
     */
    private fun handleKdsListCellProps() {
        // Walks the root's children by index, so mItemList must hold at least childCount entries;
        // each cell is first reset to the defaults, so a cell that lost a style key returns to
        // them.
        mStickViewPositionList.clear()

        for (index in 0 until mRootNodeWrapper!!.childCount) {
            val node = mRootNodeWrapper!!.getChildAt(index)
            // A child without a shadow node is skipped before the reset and keeps its previous
            // props.
            val nodeInfo = node.reactShadowNode ?: continue
            mItemList[index].isSticky = false
            mItemList[index].spanCount = 0
            mItemList[index].module = "module"
            // Only KDSListCellView nodes with a style map carry cell props; other cells keep the
            // defaults.
            if (!nodeInfo.getViewClass().equals("KDSListCellView")) {
                continue
            }
            val styleProps = nodeInfo.getStylesMap() ?: continue
            if (styleProps.getMap() == null) {
                continue
            }
            val map = styleProps.getMap()
            if (map!!.hasKey("sticky")) {
                mItemList[index].isSticky = nodeInfo.getStylesMap()!!.getMap()!!.getBoolean("sticky")
                if (mItemList[index].isSticky) {
                    mStickViewPositionList.add(index)
                }
            }
            if (map!!.hasKey("spanCount")) {
                mItemList[index].spanCount = nodeInfo.getStylesMap()!!.getMap()!!.getInt("spanCount")
            }
            if (map!!.hasKey("module")) {
                mItemList[index].module = nodeInfo.getStylesMap()!!.getMap()!!.getString("module").toString()
            }
        }
        // Tells the list view whether any sticky cell exists after the rebuild.
        mKdsSyncRenderListViewRef?.get()?.hasStickyView(mStickViewPositionList.isNotEmpty());
    }

    fun modifyNeedReload(needReload: Boolean) {
        kdsLogDebug("Tank modifyNeedReload")
        mNeedReLoad = needReload
    }

    /**
     * Bottom loading items get a fresh ListItemRootView; for other cells the native views are
     * built here but only attached to the wrapper during the bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KdsListViewHolder{
        var positionView = curInCreamPosition
        var listItem = mItemList[positionView]
        var paintContainerNodeWrapper = if (listItem.isBottomLoading) {
            null
        } else {
            getNodeWrapperWithPosition(positionView)
        }
        if (paintContainerNodeWrapper != null) {
            // If this cell is now in the header, its header views get their ids cleared first, so
            // the views created next for the same tags do not clash with them.
            handleStickView(positionView)
            mCreateViewJustNow = true
            if (!mHostDestroy) {
                // 创建出整个PaintContainerView的结构
                mUIOperator.createViewRecursive(mKdsReactTag, paintContainerNodeWrapper)
                kdsLogDebug("Tank onCreateViewHolder 1 :: $positionView $listItem $viewType " + (mRootNodeWrapper?.reactShadowNode) + " spanCount:" + listItem.spanCount)
            }
        }
        var holderView = ListItemWrapperView(mContext)
        holderView.position = positionView
        holderView.orientation = orientation
        holderView.mKdsListViewAdapter = this

        // 底部加载状态
        var reactRootView = if (paintContainerNodeWrapper == null) {
            createListItemRootView()
        } else {
            null
        }
        if (reactRootView != null) {
            kdsLogDebug("Tank onCreateViewHolder 2 :: $positionView $listItem $viewType")
            if (mItemHeight > 0) {
                holderView.setItemHeight(mItemHeight)
            }
            holderView.setKdsListViewAdapter(this)
            holderView.setBottomLoadingFlag(true)
            holderView.setReactRootView(reactRootView)
            holderView.addView(reactRootView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT))
        }

        // The non-loading holder starts with no root view; its cell view is added in
        // onBindViewHolder.
        return KdsListViewHolder(reactRootView, holderView, listItem!!.isSticky, listItem!!.spanCount, paintContainerNodeWrapper?.reactShadowNode, false, curInCreamPosition, listItem.isBottomLoading)
    }

    /**
     * Three paths: a bottom loading item, a holder already holding a view (diff update), and an
     * empty holder that gets a resolved or newly created view.
     */
    override fun onBindViewHolder(holder: KdsListViewHolder, position: Int) {
        if (mHostDestroy) {
            return
        }
        var holderView = holder.itemView as ListItemWrapperView

        var childItemView = holderView.getChildAt(0)
        // 底部加载状态
        if (mItemList[position].isBottomLoading) {
            mCreateViewJustNow = false
            var reactRootView: ListItemRootView? = null
            var existedReactRootView = false
            if (childItemView != null) {
                // A wrapper that last held a cell view is emptied, and that view tree is removed
                // from the native hierarchy before a new root view is made.
                if (holderView.mBottomLoadingFlag) {
                    // 底部加载，使用现有的ListItemRootView
                    existedReactRootView = true
                    reactRootView = childItemView as ListItemRootView
                } else {
                    holderView.removeAllViews()
                    mUIOperator.removeViewRecursive(childItemView.id)
                    reactRootView = createListItemRootView()
                }
            } else {
                reactRootView = createListItemRootView()
            }
            if (mItemHeight > 0) {
                holderView.setItemHeight(mItemHeight)
            }
            holderView.setBottomLoadingFlag(true)
            holderView.setReactRootView(reactRootView)
            if (!existedReactRootView) {
                holderView.addView(reactRootView, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT))
            }

            var listItem = mItemList[position]
            holder.mListItemRootView = reactRootView
            holder.mListItemRootView?.position = position
            holder?.isSticky = listItem!!.isSticky;
            holder?.spanCount = listItem!!.spanCount
            holder?.setIsRecyclable(true);
            holder?.isBottomLoading = listItem!!.isBottomLoading

            var module: String = listItem!!.module
            // The loading React application starts once per root view, with the list view id (0
            // when the list view is gone) as its only property.
            if (reactRootView?.mHasBeenStarted == false && module == "KdsBottomLoadingView") {
                reactRootView?.mHasBeenStarted = true
                val appProperties = Bundle()
                appProperties.putInt("kdsListViewId", mKdsSyncRenderListViewRef?.get()?.mKdsListViewId ?: 0)
                holder?.mListItemRootView?.startReactApplication(mReactInstanceManager, module, appProperties)
                holder.started = true
            }
            return
        }
        // 获取position对应的模块容器节点
        var nodeWrapper = getNodeWrapperWithPosition(position)//paint_container_node

        val paintContainerNodeInfo = nodeWrapper.reactShadowNode // 获取xPaintContainerView对应的Node
        val paintContainerT = paintContainerNodeInfo.getReactTag() // 获取xPaintContainerView对应的ReactTag
        // 从UIManager中获取模块容器绑定的View实例
        val view = resolveViewFromUIManager(paintContainerT)

        // 更新对应的ViewHolder Property
        updateViewHolder(position, holder, nodeWrapper.reactShadowNode)
        holderView.setBottomLoadingFlag(false)
        holderView.setReactRootView(null)
        kdsLogDebug("Tank onBindViewHolder tag:$paintContainerT position:$position "+ "ChildCount:"+ mRootNodeWrapper?.childCount)

        // The view already in the holder was built from a node of the previous or current tree;
        // updateViewRecursive diffs it from that node wrapper to the one for this position.
        if (childItemView != null) {
            handleStickView(position)
            // The old registry is tried first; when it is absent or lacks the id, the current
            // registry must be set or this throws.
            var nodeWrapperTmp = mOldNodeWrapperRegistry?.getNodeWrapper(childItemView.id) ?: mNodeWrapperRegistry!!.getNodeWrapper(childItemView.id)
            if (Config.isDebug) {
                printListChild()
            }
            // 复用已有的View，直接更新
            mUIOperator.updateViewRecursive(mKdsReactTag, holderView, nodeWrapperTmp, nodeWrapper)
            if (Config.isDebug) {
                printListChild()
            }
            mCreateViewJustNow = false
            recordFirstScreenRenderTime(position, nodeWrapper)
            return
        }
        // No native view exists for the tag yet, so the tree is created and resolved; if it still
        // cannot be resolved the holder stays empty.
        if (view == null) {
            // 没有可用的View，先生成 UITREE
            handleStickView(position)
            mUIOperator.createViewRecursive(mKdsReactTag, nodeWrapper)
            var xPaintContainerViewraphView = resolveViewFromUIManager(paintContainerT)
            if (xPaintContainerViewraphView != null) {
                holderView.addView(xPaintContainerViewraphView, 0)
                mCreateViewJustNow = false
                recordFirstScreenRenderTime(position, nodeWrapper)
            }
            return
        }
        // 如果View已有父节点，则先移除
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        holderView.addView(view, 0)
        handleStickView(position)
        kdsLogDebug("Tank onBindViewHolder mCreateViewJustNow:" + mCreateViewJustNow + " position:[ " + view.left + " " + view.top + " " + view.right + " " + view.bottom + "] size("+ view.width +" "+view.height+")")
        // A view built by onCreateViewHolder for this bind already matches the node, so only older
        // views are diffed.
        if (!mCreateViewJustNow) {
            // 还有可用的View，直接更新
            var nodeWrapperTmp = mOldNodeWrapperRegistry?.getNodeWrapper(view.id) ?: mNodeWrapperRegistry!!.getNodeWrapper(view.id)
            if (Config.isDebug) {
                printListChild()
            }
            mUIOperator.updateViewRecursive(mKdsReactTag, holderView, nodeWrapperTmp, nodeWrapper)
            if (Config.isDebug) {
                printListChild()
            }
        }
        mCreateViewJustNow = false
        recordFirstScreenRenderTime(position, nodeWrapper)
    }

    /**
     * 记录首屏渲染时间
     */
    private fun recordFirstScreenRenderTime(position: Int, nodeWrapper: NodeWrapper) {
        if (mHasPrintFirstPaintScreen) {
            return
        }
        val recycleView = mKdsSyncRenderListViewRef?.get()?.getRecycleView() ?: return
        if (position == mLastRecordPosition + 1) {
            // 位置是连续的
            mCollectRenderHeight += nodeWrapper.reactShadowNode.getScreenHeight()
            mLastRecordPosition = position
        } else if (position == 0) {
            mCollectRenderHeight = nodeWrapper.reactShadowNode.getScreenHeight()
            mLastRecordPosition = position
        }
        if (mCollectRenderHeight >= recycleView.getHeight()) {
            mHasPrintFirstPaintScreen = true
            val renderTime = System.currentTimeMillis() - mOnCreateTime
            Logger2.log("ReactNativeList", "FirstScreenRenderTime:$renderTime")
            mKdsSyncRenderListViewRef?.get()?.notifyFirstScreenRenderTime(renderTime)
        }
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    /**
     * Clears the flag before calling out, so one reload request triggers one refresh, and
     * mHasReload is cleared whether or not notifyReloadEnd was sent.
     */
    fun doFrame(frameTimeNanos: Long) {
        if (mNeedReLoad) {
            mNeedReLoad = !mNeedReLoad
            this.mKdsSyncRenderListViewRef?.get()?.refreshLayout()
            this.mKdsSyncRenderListViewRef?.get()?.notifyOnVisibleChange()
            if (mShouldNotifyReload && mHasReload) {
                this.mKdsSyncRenderListViewRef?.get()?.notifyReloadEnd()
            }
            mHasReload = false
        }
    }

    override fun onViewAttachedToWindow(holder: KdsListViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        // Only staggered grid layouts have full-span items; a holder whose spanCount equals the
        // list's column count spans every column.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            kdsLogDebug("Tank onViewAttachedToWindow position:" + holder.bindPosition+" holderspanCount:"+holder.spanCount+" mSpanCount:"+mSpanCount)
            lp.isFullSpan = (holder.spanCount == mSpanCount)
        }
    }
    /**
     * Also stops later binds and native view creation through mHostDestroy.
     */
    fun onHostDestroy() {
        mHostDestroy = true
        this.mGraph.clear()
    }

    private fun createListItemRootView(): ListItemRootView {
        var reactRootView: ListItemRootView = ListItemRootView(mContext)
        reactRootView.kdsListViewId = mKdsSyncRenderListViewRef?.get()?.mKdsListViewId ?: 0
        reactRootView.setLayoutParams(FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT))
        reactRootView.kdsAdapter = this
        reactRootView.currentBundleId = mCurrentBundleId
        return reactRootView
    }

    private fun printListChild() {
        this.mUIOperator.printKdsListShadowTree(this.mRootNodeWrapper)
        this.mUIOperator.printKdsListUITree(mRootNodeWrapper)
    }

    /**
     * When the position being bound is the one in the header, the header's view tree gets its ids
     * cleared so the cell's own views can own those tags.
     */
    private fun handleStickView(position: Int) {
        //优化ViewId, 将Id设置为0；
        if (mStickPosition == position) {
            var headerView = mKdsSyncRenderListViewRef?.get()?.getHeaderViewLayout()
            resetViewId((headerView?.getChildAt(0) as ListItemWrapperView?)?.getChildAt(0))
        }
    }

    /**
     * 递归清空复用view内部viewId，id统一设置为0
     */
    private fun resetViewId(item: View?) {
        if (item == null) {
            return
        }

        mUiManagerModule?.let { KdsNativeViewHierarchyManager.of(it) }?.removeTag(item.id)
        item.id = 0

        if (item is ViewGroup) {
            for (i in 0 until item.childCount) {
                resetViewId(item.getChildAt(i))
            }
        }
    }
    /**
     * Held weakly, and every use goes through a null-safe get, so a collected list view turns
     * those calls into no-ops.
     */
    fun setKdsListView(kdsSyncRenderListView: KdsSyncRenderListView) {
        mKdsSyncRenderListViewRef = WeakReference(kdsSyncRenderListView)
    }

    /**
     * setLayoutSpanCount, setMSpanCount and setSpanCount all write the same mSpanCount.
     */
    fun setLayoutSpanCount(spanCount: Int) {
         mSpanCount = spanCount
    }

    fun setItemHeight(itemHeight: Int) {
        mItemHeight = itemHeight
    }

    fun setWaterFallLayout(isWaterFall: Boolean) {
        mIsWaterFallLayout = isWaterFall
    }

    fun getMIsWaterFallLayout(): Boolean {
        return mIsWaterFallLayout
    }

    fun setMIsWaterFallLayout(isWaterFall: Boolean) {
        mIsWaterFallLayout = isWaterFall
    }

    fun getMRootNodeWrapper(): NodeWrapper? {
        return mRootNodeWrapper
    }

    fun setMRootNodeWrapper(rootNodeWrapper: NodeWrapper?) {
        mRootNodeWrapper = rootNodeWrapper
    }

    fun getMSpanCount(): Int {
        return mSpanCount
    }

    fun setMSpanCount(spanCount: Int) {
        mSpanCount = spanCount
    }

    fun getMIsBottomLoadingShow(): Boolean {
        return mIsBottomLoadingShow
    }

    fun setMIsBottomLoadingShow(isBottomLoadingShow: Boolean) {
        mIsBottomLoadingShow = isBottomLoadingShow
    }
    fun setEnableBottomLoadingView(enableBottomLoadingView: Boolean) {
        mEnableBottomLoadingView = enableBottomLoadingView
    }
    /**
     * The loader is appended after the current last item; a failed insert notification is only
     * logged and the item stays in the list.
     */
    fun showBottomLoadingView() {
        mIsBottomLoadingShow = true
        var oldSize = mItemList.size
        mItemList.add(mItemLoadingView) // 最后一个是mItemLoadingView
        kdsLogDebug("Tank [BL] show Loading Bottom View ${oldSize}")
        try {
            notifyItemInserted(oldSize)
        } catch (e: Exception) {
            kdsLogError("showBottomLoadingView Exception:${e.toString()}")
        }
        modifyNeedReload(true)
    }

    /**
     * Does nothing beyond clearing the flag when the loader is not in the list.
     */
    fun hideBottomLoadingView() {
        mIsBottomLoadingShow = false
        var index = mItemList.indexOf(mItemLoadingView)
        kdsLogDebug("Tank [BL] hide Loading Bottom View ${index}")
        if (index == -1) {
            return
        }
        mItemList.removeAt(index)
        notifyItemRemoved(index)
        modifyNeedReload(true)
    }

    fun isScrolling(): Boolean {
        return mKdsSyncRenderListViewRef?.get()?.isScrolling()?:false
    }

    /**
     * A spanCount of 0 maps to 1, so a cell with no spanCount style takes one column; a negative
     * position returns mSpanCount.
     */
    fun getSpanSize(position: Int): Int {
        var size = mItemList.size
        if (position < 0 || size < position) {
            return  mSpanCount
        }
        var spanCount = mItemList[position].spanCount
        if (spanCount == 0 ) {
            spanCount = 1
        }
        return spanCount
    }

    fun getShadowNodeWithPosition(position: Int): NodeInfo<*> {
        return getNodeWrapperWithPosition(position).reactShadowNode
    }
    /**
     * The tag stored here is the parent tag used by every create and update of cell views.
     */
    fun setId(kdsReactTag: Int) {
        mKdsReactTag = kdsReactTag
    }
    fun setHeightStyle(heightStyle: Int) {
        mHeightStyle = heightStyle
    }
    fun setSpanCount(spanCount: Int) {
        mSpanCount = spanCount
    }
    fun setEnableOnReloadEnd(enable: Boolean) {
        mShouldNotifyReload = enable
    }
    fun notifyCellOnClick() {
        mKdsSyncRenderListViewRef?.get()?.notifyCellOnClick()
    }
}
