package com.kwai.library.infinity.ui

/**
 * The size of the area the danmaku are laid in.
 */
interface ScreenConfig {
  var width: Int
  var height: Int
  var density: Float
}
