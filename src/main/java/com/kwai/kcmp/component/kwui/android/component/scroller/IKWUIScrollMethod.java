/*
 * Scrolls to an offset pair and reports the current ContentOffset, never null.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import org.jetbrains.annotations.NotNull;

public interface IKWUIScrollMethod {

  void scrollTo(float offsetX, float offsetY, float animated);

  @NotNull
  ContentOffset contentOffset();

}
