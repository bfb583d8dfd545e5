/*
 * Receives drag start and drag end notifications from FloatingWindowLayout's touch handling.
 */
package com.kwai.theater.component.slide.detail.floatwindow;

public interface FloatingWindowListener {
  void onDragEnd();

  void onDragStart();
}
