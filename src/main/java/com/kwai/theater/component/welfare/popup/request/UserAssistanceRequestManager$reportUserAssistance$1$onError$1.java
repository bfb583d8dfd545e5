/*
 * Carries an error code and message from the network callback into a runnable that is run through
 * Utils.runOnUiThread. The values are captured at construction and read once in doTask, the body
 * that SafeRunnable runs.
 */
package com.kwai.theater.component.welfare.popup.request;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class UserAssistanceRequestManager$reportUserAssistance$1$onError$1
  extends SafeRunnable
{
  public final UserAssistanceResultListener $listener;
  public final int $errorCode;
  public final String $errorMsg;

  public UserAssistanceRequestManager$reportUserAssistance$1$onError$1(UserAssistanceResultListener listener, int errorCode, String errorMsg)
  {
    $listener = listener;
    $errorCode = errorCode;
    $errorMsg = errorMsg;
  }
  
  @Override
  public void doTask()
  {
    // A true result from PatchProxy skips the body, so the listener is not called.
    if (PatchProxy.applyVoid(this, UserAssistanceRequestManager$reportUserAssistance$1$onError$1.class, "1")) {
      return;
    }
    UserAssistanceResultListener resultListener = $listener;
    // With a null listener the error is dropped and nothing is called.
    if (resultListener != null) {
      resultListener.onError($errorCode, $errorMsg);
    }
  }
}
