/*
 * Orders elements by File.lastModified in ascending order, oldest first, so a sort that uses it
 * puts the least recently modified files at the front. Each element must be a File, or the cast
 * throws a ClassCastException.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.File

class YodaCodeCacheManagerRemoveLruCacheInlinedSortByClosure<T> : Comparator<T> {
  override fun compare(p0: T, p1: T): Int {
    val patchResult = PatchProxy.applyTwoRefs(
        p0, p1, this, YodaCodeCacheManagerRemoveLruCacheInlinedSortByClosure::class.java, "1")
    if (patchResult !== PatchProxyResult::class.java) {
      return (patchResult as Number).toInt()
    }
    return compareValues((p0 as File).lastModified(), (p1 as File).lastModified())
  }
}
