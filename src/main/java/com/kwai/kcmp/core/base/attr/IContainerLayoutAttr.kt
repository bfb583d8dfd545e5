/*
 * Adds flex container settings (justification, item alignment, direction, wrapping and padding) to
 * the item-level ILayoutAttr. Each setter returns IContainerLayoutAttr, so container calls can be
 * chained.
 */
package com.kwai.kcmp.core.base.attr

import com.kwai.kcmp.core.layout.FlexAlign
import com.kwai.kcmp.core.layout.FlexDirection
import com.kwai.kcmp.core.layout.FlexJustifyContent
import com.kwai.kcmp.core.layout.FlexWrap

interface IContainerLayoutAttr : ILayoutAttr {

  fun justifyContent(value: FlexJustifyContent): IContainerLayoutAttr

  fun alignItems(value: FlexAlign): IContainerLayoutAttr

  fun flexDirection(value: FlexDirection): IContainerLayoutAttr

  fun flexWrap(value: FlexWrap): IContainerLayoutAttr

  /**
   * The NaN defaults let callers name only the sides they want to set. What NaN means for a side
   * is left to the implementation.
   */
  fun padding(
    top: Float = Float.NaN,
    right: Float = Float.NaN,
    bottom: Float = Float.NaN,
    left: Float = Float.NaN
  ): IContainerLayoutAttr

}
