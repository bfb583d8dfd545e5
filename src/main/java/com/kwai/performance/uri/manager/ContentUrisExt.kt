package com.kwai.performance.uri.manager

import android.net.Uri

/**
 * Throws NumberFormatException for a non-numeric last segment, and returns -1 only when there is
 * no path.
 */
internal fun Uri.parseId(): Long {
  return lastPathSegment?.toLong() ?: -1
}

internal fun Uri.removeId(): Uri {
  if (lastPathSegment == null) { // this is illegal argument
    throw IllegalArgumentException("No path segments to remove")
  }

  // fails if the last segment is not a numeric id
  lastPathSegment!!.toLong()
  val segments = pathSegments
  val builder = buildUpon()
  builder.path(null)

  var i = 0
  // Every segment except the last is copied back, which drops the id.
  var count = segments.size - 1
  while (i < count) {
    builder.appendPath(segments[i])
    i++
  }

  return builder.build()
}
