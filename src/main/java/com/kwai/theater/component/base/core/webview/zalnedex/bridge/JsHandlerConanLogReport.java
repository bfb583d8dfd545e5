package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.utils.LogReportUtils;
import com.kwai.theater.framework.core.json.JsonModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class JsHandlerConanLogReport implements JsBridgeHandler {

  @NonNull
  @Override
  public String getKey() {
    return "conanLogReport";
  }


  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    LogReportUtils.reportLog(data);
  }

  @Override
  public void onDestroy() {

  }

  @KsJson
  public static class LogReportInfo extends JsonModel {
    public String pageId;
    public String eventName;
    public boolean isRealtime;
    public int logType;  // one of LogType
    public String elementName;
    public String extraData;
  }

  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.PARAMETER, ElementType.METHOD})
  public @interface LogType {
    int PAGE_SHOW = 1;
    int ELEMENT_SHOW = 2;
    int CLICK = 3;
    int TASK = 4;
  }
}
