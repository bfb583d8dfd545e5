/*
 * Event types to record, each carrying a fixed byte code, 1 to 3, returned by getType.
 */
package com.velbeno.gifshow.numberfour;

/** 需要记录的事件类型 */
public enum NumberFourEventType {
  PAGE_SHOW((byte) 1),
  ELEMENT_SHOW((byte) 2),
  CLICK_EVENT((byte) 3);

  private byte type;

  private NumberFourEventType(byte type) {
    this.type = type;
  }

  public byte getType() {
    return type;
  }
}
