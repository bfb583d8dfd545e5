/*
 * Gives each float task kind a fixed integer code, returned by getType; no constant takes code 2.
 */
package com.kwai.theater.component.task.floatView;

public enum FloatTaskType {
  COMMON_GOLD_COIN(1),
  CASH_PACKET(3),
  SIMPLE_GOLD_COIN(4),

  ;



  private final int type;


  FloatTaskType(final int type) {
    this.type = type;
  }

  public final int getType() {
    return type;
  }
}
