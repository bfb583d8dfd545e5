/*
 * Single-method callback interface with no arguments and no return value.
 */
package com.kwai.theater.component.mine.subTab.listener;

public interface OnCompleteListener {
  void onComplete();
}
