/*
 * Holds one private static constant, 100000, documented as the virtual item count used in loop
 * mode.
 */
package com.kwai.kcmp.component.kwui.android.component.swiper;

public final class SwiperAdapterKt {
  /**
   * 循环模式下使用的虚拟数量
   */
  private static final int LOOP_FAKE_COUNT = 100000;
}
