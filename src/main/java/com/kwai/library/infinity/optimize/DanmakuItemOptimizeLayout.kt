package com.kwai.library.infinity.optimize

/**
 * An item view that skips its own layout requests while [optimizeLayout] is on.
 */
interface DanmakuItemOptimizeLayout {
  val optimizeLayout: Boolean
}
