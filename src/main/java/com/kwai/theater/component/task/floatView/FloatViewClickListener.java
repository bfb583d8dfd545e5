/*
 * Callback contract with one no-argument method, onClick, for click notifications.
 */
package com.kwai.theater.component.task.floatView;

public interface FloatViewClickListener {
  void onClick();
}
