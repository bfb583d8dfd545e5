/*
 * Orders files by last-modified time in ascending order, so sorting puts the oldest file first.
 */
package com.kwai.yoda.cache.codecache

import java.io.File
import java.util.Comparator

object LastModifiedComparator : Comparator<File> {

  override fun compare(o1: File, o2: File) = compareValues(o1.lastModified(), o2.lastModified())
}
