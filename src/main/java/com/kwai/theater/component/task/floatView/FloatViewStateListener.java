/*
 * Callback contract pairing onStart and onStop notifications, neither taking arguments nor
 * returning values.
 */
package com.kwai.theater.component.task.floatView;

public interface FloatViewStateListener {

  void onStart();

  void onStop();
}
