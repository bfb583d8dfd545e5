/*
 * Supplies RecyclerView with an item view for a position by searching the recycler's attached
 * scrap first, then its cached views. It looks for a holder whose adapter position and view type
 * match, that is neither invalid nor removed, and that is a KdsListViewHolder bound to the same
 * node the list adapter's root node wrapper holds at that position. Each lookup records the
 * requested position, which KdsRecyclePool reads to prefer holders bound to that node.
 */
package androidx.recyclerview.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.ViewCacheExtension
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.kwai.kds.synclist.KdsListViewHolder
import com.kwai.kds.synclist.KdsSyncRenderListView
import java.lang.ref.WeakReference
import node.NodeInfo

class KdsRecycleExtension(private var mKdsSyncRenderListViewRef: WeakReference<KdsSyncRenderListView?>) : ViewCacheExtension() {

    /**
     * Stays -1 until the first lookup; it is overwritten on every call to
     * getViewForPositionAndType, even when no view is found.
     */
    private var mCurPosition = -1
    val currentPosition: Int get() = mCurPosition

    private fun findInAttachedScrap(recycler: Recycler, position: Int, viewType: Int): ViewHolder? {
        return findBestViewHolder(recycler.mAttachedScrap, position, viewType)
    }

    private fun findInCachedScrap(recycler: Recycler, position: Int, viewType: Int): ViewHolder? {
        return findBestViewHolder(recycler.mCachedViews, position, viewType)
    }

    /**
     * Returns the first matching holder in list order; a null or empty list yields null.
     */
    private fun findBestViewHolder(viewHolderList: ArrayList<ViewHolder>?, position: Int, viewType: Int): ViewHolder? {
        if (!viewHolderList.isNullOrEmpty()) {
            for (viewHolder in viewHolderList) {
                if (isBestViewHolder(position, viewType, viewHolder)) {
                    return viewHolder
                }
            }
        }
        return null
    }

    /**
     * The position, state and view type checks run first, and the node comparison only runs for a
     * KdsListViewHolder, whose type check lets bindNode be read.
     */
    private fun isBestViewHolder(position: Int, viewType: Int, viewHolder: ViewHolder): Boolean {
        if (viewHolder.adapterPosition == position && !viewHolder.isInvalid && !viewHolder.isRemoved &&
            viewHolder.mItemViewType == viewType && viewHolder is KdsListViewHolder
        ) {
            // If the list view has been collected or any step of the adapter chain is null, the
            // node is null and the holder is rejected.
            val find =
                isSameReactNode(
                    mKdsSyncRenderListViewRef.get()?.mKdsListViewAdapter?.getMRootNodeWrapper()?.getNodeWrapperAt(position)?.getNodeInfo(),
                    viewHolder.bindNode
                )
            return find
        }
        return false
    }

    /**
     * Compares with equals, but a null on either side counts as no match, so two missing nodes
     * never match each other.
     */
    private fun isSameReactNode(reactNode: NodeInfo<NodeInfo<*>>?, bindNode: NodeInfo<*>?): Boolean {
        return if (reactNode == null || bindNode == null) {
            false
        } else reactNode == bindNode
    }

    override fun getViewForPositionAndType(recycler: Recycler, position: Int, viewType: Int): View? {
        // Recorded before searching so KdsRecyclePool compares scrap against this position even
        // when this lookup returns null.
        mCurPosition = position
        var findViewHolder: ViewHolder? = findInAttachedScrap(recycler, position, viewType)
        if (findViewHolder == null) {
            findViewHolder = findInCachedScrap(recycler, position, viewType)
        }
        // A null result leaves the recycler to continue its own lookup.
        return findViewHolder?.itemView
    }
}
