/*
 * Carries the scroll offsets and content dimensions reported when a drag ends, readable only
 * through getters after construction.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

public final class OnDragEndEvent {

  /**
   * Gson maps each field to its own name, so contentWidth and contentHeight differ from the
   * contentSizeWidth and contentSizeHeight payload keys.
   */
  @SerializedName("offsetX")
  private float offsetX;
  @SerializedName("offsetY")
  private float offsetY;
  @SerializedName("contentWidth")
  private float contentWidth;
  @SerializedName("contentHeight")
  private float contentHeight;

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

  public OnDragEndEvent(float offsetX, float offsetY, float contentWidth, float contentHeight) {
    // If isSupport holds and applyVoidFourRefs returns true, the constructor returns before the
    // assignments, so every getter then reports 0.0f.
    if(PatchProxy.isSupport(OnDragEndEvent.class)&& PatchProxy.applyVoidFourRefs(offsetX,offsetY,contentWidth,contentHeight,this,OnDragEndEvent.class,"1")){
      return;
    }
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.contentWidth = contentWidth;
    this.contentHeight = contentHeight;
  }
}
