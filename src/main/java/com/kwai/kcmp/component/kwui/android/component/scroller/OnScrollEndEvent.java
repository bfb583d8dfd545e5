/*
 * Carries the four values of a scroll-end event (X and Y offset plus content width and height) as
 * a value that Gson serializes under the keys in the SerializedName annotations. Only the
 * constructor writes the fields, and the getters just read them back.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

/**
 * 滚动停止事件：onScrollEnd
 * 对应的前端JS为：
 * <p>
 * scrollEnd:Event({
 * offsetX: number,  // X轴偏移量
 * offsetY: number,  // Y轴偏移量
 * contentWidth: number,  // 内容宽度
 * contentHeight: number  // 内容高度
 * })
 */
public final class OnScrollEndEvent {

  /**
   * The JSON key is taken from the annotation, so renaming the Java field alone leaves the emitted
   * key unchanged.
   */
  @SerializedName("offsetX")
  private float offsetX;
  @SerializedName("offsetY")
  private float offsetY;
  @SerializedName("contentWidth")
  private float contentWidth;
  @SerializedName("contentHeight")
  private float contentHeight;


  public OnScrollEndEvent(float offsetX, float offsetY, float contentWidth, float contentHeight) {
    // When PatchProxy reports support and applyVoidFourRefs returns true, the constructor returns
    // before any assignment, so all four fields stay at 0.
    if (PatchProxy.isSupport(OnScrollEndEvent.class) && PatchProxy.applyVoidFourRefs(offsetX, offsetY, contentWidth, contentHeight, this, OnScrollEndEvent.class, "1")) {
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
