/*
 * Extends the recycled view pool so that, for a view type, a scrapped holder already bound to the
 * node at the position last requested from KdsRecycleExtension is handed out first. Without such a
 * holder it falls back to the pool's normal pick. In both cases, a holder whose rendered node has
 * been deleted is dropped and null is returned.
 */
package androidx.recyclerview.widget

import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.kwai.kds.synclist.KdsListViewHolder
import com.kwai.kds.synclist.KdsSyncRenderListView
import java.lang.ref.WeakReference

class KdsRecyclePool(
    private var mKdsSyncRenderListViewRef: WeakReference<KdsSyncRenderListView>,
    private val viewCacheExtension: KdsRecycleExtension
) : RecycledViewPool() {
    companion object {
        const val TAG = "Tank KdsRecyclePool ::: "
    }

    /**
     * Returns false for a holder that is not a KdsListViewHolder or has no bound node.
     */
    private fun isSameReactNode(scrapHolder: KdsListViewHolder?): Boolean {
        if (scrapHolder?.bindNode == null) {
            return false
        }
        val currentPosition = viewCacheExtension.currentPosition
        return scrapHolder.bindNode ==
            mKdsSyncRenderListViewRef.get()?.mKdsListViewAdapter?.getMRootNodeWrapper()?.getNodeWrapperAt(currentPosition)?.getNodeInfo()
    }

    override fun getRecycledView(viewType: Int): ViewHolder? {
        // 优先复用绑定了当前位置节点的 ViewHolder
        var scrapHolder: ViewHolder? = null
        // With no scrap entry for this view type, null is returned without consulting super.
        mScrap.get(viewType)?.let { scrapData ->
            for (scrap in scrapData.mScrapHeap) {
                if (isSameReactNode(scrap as? KdsListViewHolder)) {
                    scrapHolder = scrap
                    break
                } else {
                    continue
                }
            }
            if (scrapHolder == null) {
                scrapHolder = super.getRecycledView(viewType)
            } else {
                // The matched holder is removed from the heap here, because super only removes the
                // holder it picks itself.
                scrapData.mScrapHeap.remove(scrapHolder)
            }
            // A deleted holder has already left the heap on either path, so dropping it discards
            // it.
            if ((scrapHolder as? KdsListViewHolder)?.isRenderDeleted() == true) {
                // 如果 scrapHolder 对应的 Node 已经被删了，则不复用
                scrapHolder = null
            }
        }
        return scrapHolder
    }
}
