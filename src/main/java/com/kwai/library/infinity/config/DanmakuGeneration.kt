/*
 * Tracks change counters for danmaku configuration aspects. Each update method bumps one counter
 * and, except for firstShown and notShown, also bumps the aggregate allGeneration, so a caller can
 * detect any relevant change by comparing one number. The aggregate changes only through the
 * update and reset methods, and reaching its ceiling zeroes the counters.
 */
package com.kwai.library.infinity.config

import android.util.Log

/**
 * 弹幕各项配置相关的 Generation 计数，每次更新对应数据后调用相应的 update 方法递增
 */
data class DanmakuGeneration(
  var visibilityGeneration: Int = 0,
  var layoutGeneration: Int = 0,
  var cacheGeneration: Int = 0,
  var measureGeneration: Int = 0,
  var filterGeneration: Int = 0,
  var retainerGeneration: Int = 0,
  var renderGeneration: Int = 0,
  internal var firstShownGeneration: Int = 0,
  internal var notShownGeneration: Int = 0,
) {

  /**
   * visibility 到 render 各 generation 的和, 不包含 firstShown 和 notShown
   */
  var allGeneration: Int =
    visibilityGeneration + layoutGeneration + cacheGeneration + measureGeneration + filterGeneration +
        retainerGeneration + renderGeneration
    /**
     * Any write above Int.MAX_VALUE - 100 (2147483547), for example reaching 2147483548, resets
     * all counters to zero.
     */
    private set(value) {
      field = value
      if (field > Int.MAX_VALUE - 100){
        // reset cause to close to int max
        resetGeneration()
        field = 0
      }
    }

  /**
   * The firstShown and notShown counters are left unchanged here.
   */
  fun resetGeneration() {
    allGeneration = 0
    visibilityGeneration = 0
    layoutGeneration = 0
    cacheGeneration = 0
    measureGeneration = 0
    filterGeneration = 0
    retainerGeneration = 0
    renderGeneration = 0
  }

  fun updateCache() {
    cacheGeneration++; allGeneration++; logGeneration("cache", cacheGeneration)
  }

  fun updateFilter() {
    filterGeneration++; allGeneration++; logGeneration("filter", filterGeneration)
  }

  /**
   * This does not touch allGeneration, so the change is invisible to aggregate checks.
   */
  fun updateFirstShown() {
    firstShownGeneration++
  }

  fun updateLayout() {
    layoutGeneration++; allGeneration++; logGeneration("layout", layoutGeneration)
  }

  fun updateMeasure() {
    measureGeneration++; allGeneration++; logGeneration("measure", measureGeneration)
  }

  fun updateNotShown() {
    notShownGeneration++
  }

  /**
   * This works like the other updates but does not log.
   */
  fun updateRender() {
    renderGeneration++; allGeneration++
  }

  fun updateRetainer() {
    retainerGeneration++; allGeneration++; logGeneration("retainer", retainerGeneration)
  }

  fun updateVisibility() {
    visibilityGeneration++; allGeneration++; logGeneration("visibility", visibilityGeneration)
  }

  companion object {
    private fun logGeneration(name: String, generation: Int) {
      Log.d("DanmakuEngine", "Generation[$name] update to $generation")
    }
  }
}
