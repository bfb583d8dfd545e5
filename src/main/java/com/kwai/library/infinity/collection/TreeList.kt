package com.kwai.library.infinity.collection

/**
 * A list kept in ascending order: [add] inserts after the elements that compare equal.
 */
class TreeList<T : Comparable<T>>(elements: Collection<T> = emptyList()) : AbstractMutableList<T>() {

  private val list = ArrayList<T>(elements.sorted())

  override val size: Int get() = list.size

  override fun get(index: Int): T = list[index]

  override fun add(element: T): Boolean {
    var low = 0
    var high = list.size
    while (low < high) {
      val mid = (low + high) ushr 1
      if (list[mid] <= element) low = mid + 1 else high = mid
    }
    list.add(low, element)
    return true
  }

  /** Inserts in order; the index is not used. */
  override fun add(index: Int, element: T) {
    add(element)
  }

  override fun removeAt(index: Int): T = list.removeAt(index)

  override fun set(index: Int, element: T): T {
    throw UnsupportedOperationException("TreeList keeps its own order")
  }

  override fun clear() {
    list.clear()
  }
}
