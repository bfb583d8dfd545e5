/*
 * String constants naming file operation kinds (open modes, remove, move, rename), kept only in
 * source.
 */
package com.kwai.performance.fluency.dynamic.disk.cache

@Retention(AnnotationRetention.SOURCE)
annotation class OperateType {
  companion object {
    const val OPEN_R = "open-r"
    const val OPEN_W = "open-w"
    const val OPEN_RW = "open-rw"
    const val REMOVE = "remove"
    const val MOVE = "move"
    const val RENAME = "rename"
  }
}
