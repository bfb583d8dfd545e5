/*
 * Defines what a danmaku item supplies: an id, a timeline position and content, plus display and
 * merge modes that default to NORMAL and flags that default to false. Items are ordered by
 * position alone, so two items with different ids but equal positions compare as 0.
 */
package com.kwai.library.infinity

/**
 * Interface that represents a danmaku item.
 */
interface DanmakuItemData : Comparable<DanmakuItemData> {

  val danmakuId: Long

  val position: Long

  val content: String

  val displayMode: DisplayMode
    get() = DisplayMode.NORMAL

  val mergedType: MergeType
    get() = MergeType.NORMAL

  val forceShow: Boolean
    get() = false

  val forceShowByOffset: Boolean
    get() = false

  val tryShowByOffset: Boolean
    get() = false

  val isBurnAfterReading: Boolean
    get() = false

  // 是否完成了超出最大限制的展示
  val isOverLimitShow: Boolean
    get() = false

  override operator fun compareTo(other: DanmakuItemData): Int {
    // We cannot just return position - other.position because of overflowing of Long.
    return position.compareTo(other.position)
  }

  companion object {
    const val INVALID_ID: Long = Long.MIN_VALUE

    const val INVALID_POSITION: Long = Long.MAX_VALUE

    /**
     * A placeholder item with INVALID_ID, INVALID_POSITION and empty content. Because its position
     * is Long.MAX_VALUE, it sorts after every item with a smaller position and ties with any item
     * at that value.
     */
    val EMPTY = object : DanmakuItemData {
      override val danmakuId: Long
        get() = com.kwai.library.infinity.DanmakuItemData.Companion.INVALID_ID

      override val position: Long
        get() = com.kwai.library.infinity.DanmakuItemData.Companion.INVALID_POSITION

      override val content: String
        get() = ""
    }
  }
}
