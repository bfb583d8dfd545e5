/*
 * Lists preload sources, each paired with a fixed string label.
 */
package com.kwai.kxb.preload

enum class PreloadSource(val logValue: String) {
  COLD_START("ColdStart"),
  BACKGROUND("Background"),
  FOREGROUND("Foreground"),
  /**
   * LOOP's label is "Looper", which differs from the constant's name.
   */
  LOOP("Looper"),
  PUSH("Push"),
  NETWORK_CONNECT("NetworkConnect"),
  FOUR_TAB("4tab"),
  TEST("Test")
  ;
}
