/*
 * Declares the contract for a layout node tree: children are attached with insertChild and
 * detached with removeChild, borders and padding are set per SimpleYogaEdge, and getComputedLayout
 * reports a ComputedLayout. Widths passed to calculateLayout are optional.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout

interface ISimpleYogaNode {

  /**
   * 节点数量
   */
  val childCount: Int

  /**
   * 添加子节点
   */
  fun insertChild(child: ISimpleYogaNode, index: Int)

  /**
   * 计算布局
   */
  fun calculateLayout(
    width: Float? = null, height: Float? = null
  )

  /**
   * Unlike insertChild, removal reports a Boolean outcome to the caller.
   */
  fun removeChild(child: ISimpleYogaNode): Boolean

  /**
   * 重置所有
   */
  fun reset()

  /**
   * 获取计算后的布局
   */
  fun getComputedLayout(): ComputedLayout

  /**
   * 设置border
   */
  fun setBorder(edge: SimpleYogaEdge, width: Int)

  /**
   * 设置padding
   */
  fun setPadding(edge: SimpleYogaEdge, padding: Float)
}
