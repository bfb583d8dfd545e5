/*
 * Holds the offset and content size reported while a scroll is under way. It has the same four
 * fields and JSON keys as OnScrollEndEvent, so both serialize into the same shape. Values are set
 * once in the constructor and only read afterwards.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

/**
 * 表示onScroll事件
 * <p>
 * 对应的前端JS为：
 * <p>
 * scroll:Event({
 * offsetX: number,  // X轴偏移量
 * offsetY: number,  // Y轴偏移量
 * contentWidth: number,  // 内容宽度
 * contentHeight: number  // 内容高度
 * })
 */

public final class OnScrollEvent {

  /**
   * The SerializedName keys, not the Java field names, decide the JSON output, so changing a key
   * changes the event payload.
   */
  @SerializedName("offsetX")
  private float offsetX;
  @SerializedName("offsetY")
  private float offsetY;
  @SerializedName("contentWidth")
  private float contentWidth;
  @SerializedName("contentHeight")
  private float contentHeight;

  public OnScrollEvent(float offsetX, float offsetY, float contentWidth, float contentHeight) {
    // If both PatchProxy calls return true, the assignments are skipped and every field keeps its
    // default of 0.
    if (PatchProxy.isSupport(OnScrollEvent.class) && PatchProxy.applyVoidFourRefs(offsetX, offsetY, contentWidth, contentHeight, this, OnScrollEvent.class, "1")) {
      return;
    }
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.contentWidth = contentWidth;
    this.contentHeight = contentHeight;
  }

  public final float getContentHeight() {
    return this.contentHeight;
  }

  public final float getContentWidth() {
    return this.contentWidth;
  }

  public final float getOffsetX() {
    return this.offsetX;
  }

  public final float getOffsetY() {
    return this.offsetY;
  }
}
