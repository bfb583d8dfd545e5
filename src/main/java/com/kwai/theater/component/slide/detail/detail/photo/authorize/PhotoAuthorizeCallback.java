/*
 * Declares confirm and cancel hooks added on top of DialogCallback.
 */
package com.kwai.theater.component.slide.detail.detail.photo.authorize;

import com.kwai.theater.framework.base.compact.DialogCallback;

/**
 * 授权相关回调
 */
public interface PhotoAuthorizeCallback extends DialogCallback {
  void onCancel();

  void onConfirm();
}
