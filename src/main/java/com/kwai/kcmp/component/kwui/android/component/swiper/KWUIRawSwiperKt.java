/*
 * Holds one private static constant, 10000, documented as a value used to correct positions.
 */
package com.kwai.kcmp.component.kwui.android.component.swiper;

public final class KWUIRawSwiperKt {
  /**
   * 用于校正位置的值
   */
  private static final int MIN_CORRECT_POSITION = 10000;
}
