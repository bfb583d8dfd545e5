/*
 * Bundles the offset, content size and velocity on both axes for a scroll event, serialized by
 * Gson under the keys shown. The size keys here are contentSizeWidth and contentSizeHeight, not
 * the contentWidth and contentHeight used by OnScrollEvent. The six-argument constructor is the
 * one that assigns the fields. The masked constructor passes 0 for each argument whose bit is set,
 * and the no-argument constructor sets every bit, so it yields an event of zeros.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 表示KCMPScrollView的滚动事件
 * 对应前端JS为：
 * scroll: Event({
 *   offsetX: number,        // X轴偏移量
 *   offsetY: number,        // Y轴偏移量
 *   contentSizeWidth: number,   // 内容宽度
 *   contentSizeHeight: number,  // 内容高度
 *   velocityX: number,      // X轴速度
 *   velocityY: number       // Y轴速度
 * })
 */

public final class ScrollEvent {

  @SerializedName("offsetX")
  private float offsetX;
  @SerializedName("offsetY")
  private float offsetY;
  @SerializedName("contentSizeWidth")
  private float contentSizeWidth;
  @SerializedName("contentSizeHeight")
  private float contentSizeHeight;
  /**
   * The velocity fields have no counterpart in OnScrollEvent or OnScrollEndEvent.
   */
  @SerializedName("velocityX")
  private float velocityX;
  @SerializedName("velocityY")
  private float velocityY;


  public ScrollEvent(float offsetX, float offsetY, float contentSizeWidth, float contentSizeHeight, float velocityX,
      float velocityY) {
    // All six floats are boxed into an Object array for the PatchProxy call; a true result returns
    // early and leaves every field at 0.
    if (PatchProxy.isSupport(ScrollEvent.class) && PatchProxy.applyVoid(new Object[]{Float.valueOf(offsetX), Float.valueOf(offsetY), Float.valueOf(contentSizeWidth), Float.valueOf(contentSizeHeight), Float.valueOf(velocityX), Float.valueOf(velocityY)}, this, ScrollEvent.class, "1")) {
      return;
    }
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.contentSizeWidth = contentSizeWidth;
    this.contentSizeHeight = contentSizeHeight;
    this.velocityX = velocityX;
    this.velocityY = velocityY;
  }

  public final float getContentSizeHeight() {
    return this.contentSizeHeight;
  }

  public final float getContentSizeWidth() {
    return this.contentSizeWidth;
  }

  public final float getOffsetX() {
    return this.offsetX;
  }

  public final float getOffsetY() {
    return this.offsetY;
  }

  public final float getVelocityX() { return this.velocityX; }

  public final float getVelocityY() { return this.velocityY; }

  /**
   * Bit values in mask pick a zero for one argument each: 1 is offsetX, 2 offsetY, 4
   * contentSizeWidth, 8 contentSizeHeight, 16 velocityX and 32 velocityY. For example, mask 5 (1
   * plus 4) zeroes offsetX and contentSizeWidth and passes the other four through.
   */
  public ScrollEvent(float offsetX, float offsetY, float contentSizeWidth, float contentSizeHeight, float velocityX,
      float velocityY, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? 0.0F : offsetX, (mask & 2) != 0 ? 0.0F : offsetY, (mask & 4) != 0 ? 0.0F : contentSizeWidth, (mask & 8) != 0 ? 0.0F : contentSizeHeight, (mask & 16) != 0 ? 0.0F : velocityX, (mask & 32) != 0 ? 0.0F : velocityY);
  }

  public ScrollEvent() {
    // 63 equals 1+2+4+8+16+32, so every bit is set and all six fields come out 0 whatever values
    // are passed in this call.
    this(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 63, (DefaultConstructorMarker)null);
  }
}
