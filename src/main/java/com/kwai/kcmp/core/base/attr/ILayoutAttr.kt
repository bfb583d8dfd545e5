/*
 * Declares chainable setters for one node's flex layout: size limits, flex, margins, position type
 * with edge offsets, and self-alignment.
 */
package com.kwai.kcmp.core.base.attr

import com.kwai.kcmp.core.layout.FlexAlign
import com.kwai.kcmp.core.layout.FlexPositionType

interface ILayoutAttr {

  /**
   * These setters return ILayoutAttr, so after one of them a chain started on IContainerLayoutAttr
   * loses the container methods unless it casts back.
   */
  fun width(value: Float): ILayoutAttr

  fun height(value: Float): ILayoutAttr

  fun minWidth(value: Float): ILayoutAttr

  fun minHeight(value: Float): ILayoutAttr

  fun maxWidth(value: Float): ILayoutAttr

  fun maxHeight(value: Float): ILayoutAttr

  fun flex(value: Float): ILayoutAttr

  /**
   * As with padding, each side defaults to NaN so any subset can be passed by name.
   */
  fun margin(
    top: Float = Float.NaN,
    right: Float = Float.NaN,
    bottom: Float = Float.NaN,
    left: Float = Float.NaN
  ): ILayoutAttr

  fun positionType(value: FlexPositionType): ILayoutAttr

  fun top(value: Float): ILayoutAttr

  fun right(value: Float): ILayoutAttr

  fun bottom(value: Float): ILayoutAttr

  fun left(value: Float): ILayoutAttr

  fun alignSelf(value: FlexAlign): ILayoutAttr

}
