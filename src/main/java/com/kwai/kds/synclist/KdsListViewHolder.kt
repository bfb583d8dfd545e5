/*
 * Wraps a cell's ListItemWrapperView as the RecyclerView holder and keeps state for each binding:
 * stickiness, span count, the bound node, its position, whether binding has finished, and whether
 * it is the bottom loading cell.
 */
package com.kwai.kds.synclist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import node.NodeInfo

class KdsListViewHolder(

  // cell的根View
  rootView: View?,

  // 包装cell内容的View
  itemView: ListItemWrapperView,

  // 是否是粘性元素
  var isSticky: Boolean,

  // 使用瀑布流并且排成网格模式时，所排的列数
  var spanCount: Int,

  // 当前绑定在该ViewHolder上的Node信息
  var bindNode: NodeInfo<*>?,

  // 当前holder的节点是否bind好
  var started: Boolean,

  // 此ViewHolder对应的渲染位置信息
  var bindPosition: Int,

  // 是否为底部加载组件
  var isBottomLoading: Boolean
): RecyclerView.ViewHolder(itemView) {

  var mListItemRootView: ListItemRootView?

  init {
    // A rootView that is null or not a ListItemRootView leaves this field null.
    mListItemRootView = rootView as? ListItemRootView
  }

  /**
   * 渲染项是否已被删除，目前始终为false
   */
  fun isRenderDeleted(): Boolean {
    return false
  }

}
