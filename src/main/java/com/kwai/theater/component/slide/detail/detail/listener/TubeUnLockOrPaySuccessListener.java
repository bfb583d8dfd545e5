/*
 * Callback that TubeUnLockOrPaySuccessNotifier invokes once per registration, per notification.
 */
package com.kwai.theater.component.slide.detail.detail.listener;

public interface TubeUnLockOrPaySuccessListener {
  void onUnLockOrPaySuccess();
}
