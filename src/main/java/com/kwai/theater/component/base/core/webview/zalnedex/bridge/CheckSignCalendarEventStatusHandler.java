/*
 * Answers a web page's query about the sign-in calendar reminder with a status code. The code is 0
 * when no activity is on top and 1 when the shared-preference flag is unset. It is 2 when the flag
 * is set and the alert time has not passed, and 3 when the flag is set and the current time is
 * past CalendarReminderManager's alert time. Both paths deliver the result through the callback
 * once per call.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.utils.CalendarReminderManager;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.utils.AppUtils;

public class CheckSignCalendarEventStatusHandler implements JsBridgeHandler {

  @KsJson
  public static final class SignCalendarStatusInfo extends JsonModel {
    public int status;
  }

  @NonNull
  @Override
  public String getKey() {
    return "checkSignCalendarEventStatus";
  }

  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    SignCalendarStatusInfo signCalendarStatusInfo = new SignCalendarStatusInfo();
    // 0 is the value the page receives when no activity is on top.
    signCalendarStatusInfo.status = 0;

    if (LifecycleManager.getInstance().getTopActivity() == null) {
      callback.onResult(signCalendarStatusInfo);
      return;
    }
    boolean isSigned = AppUtils.getBoolean("th_sp_common", "signCalendarEventStatusKey");
    signCalendarStatusInfo.status = isSigned ? 2 : 1;
    if (signCalendarStatusInfo.status == 2) {
      long current = System.currentTimeMillis();
      long alertTime = CalendarReminderManager.getAlertTime();
      // The comparison is strict, so when the current time equals alertTime the status stays 2; an
      // alert at 1000 and a current time of 1001 give 3.
      if (current > alertTime) {
        signCalendarStatusInfo.status = 3;
      }
    }
    callback.onResult(signCalendarStatusInfo);
  }

  @Override
  public void onDestroy() {

  }
}
