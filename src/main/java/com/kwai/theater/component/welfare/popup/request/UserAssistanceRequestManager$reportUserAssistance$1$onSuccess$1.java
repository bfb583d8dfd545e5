/*
 * Does the same hand-off as the error runnable, but for a parsed response. The listener and the
 * response are captured at construction, and doTask passes the response to onSuccess.
 */
package com.kwai.theater.component.welfare.popup.request;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class UserAssistanceRequestManager$reportUserAssistance$1$onSuccess$1
        extends SafeRunnable {
  public final UserAssistanceResultListener $listener;
  public final UserAssistanceResultData $response;

  public UserAssistanceRequestManager$reportUserAssistance$1$onSuccess$1(
      UserAssistanceResultListener listener, UserAssistanceResultData response) {
    $listener = listener;
    $response = response;
  }

  @Override
  public void doTask() {
    // A true result from PatchProxy skips the body, so the listener is not called.
    if (PatchProxy.applyVoid(
        this, UserAssistanceRequestManager$reportUserAssistance$1$onSuccess$1.class, "1")) {
      return;
    }
    UserAssistanceResultListener resultListener = $listener;
    // A null listener means the response is silently discarded.
    if (resultListener != null) {
      resultListener.onSuccess($response);
    }
  }
}
