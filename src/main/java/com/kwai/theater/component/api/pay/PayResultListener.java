/*
 * Callback reporting a payment outcome: cancel, failure, success, or unknown.
 */
package com.kwai.theater.component.api.pay;

public interface PayResultListener {
  void onPayCancel();

  void onPayFailure(String msg);

  void onPaySuccess();

  void onPayUnknown();
}
