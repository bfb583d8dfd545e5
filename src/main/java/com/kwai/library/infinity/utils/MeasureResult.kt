package com.kwai.library.infinity.utils

/**
 * An item view's size as the item view hook computes it, with the width range that bounds its
 * rolling speed ([setMinMaxSpeed]; unset, the config's range applies).
 */
class MeasureResult(val width: Int, val height: Int) {

  @Volatile
  var minSpeedWidth: Int = -1
    private set

  @Volatile
  var maxSpeedWidth: Int = -1
    private set

  fun setMinMaxSpeed(minSpeedWidth: Int, maxSpeedWidth: Int) {
    this.minSpeedWidth = minSpeedWidth
    this.maxSpeedWidth = maxSpeedWidth
  }
}
