/*
 * Forwards a page's log report. handleJsCall passes the raw JSON string straight to
 * ConanLogUtil.conanLogReport without parsing it here, and sends no result. The nested types give
 * the report shapes: LogReportInfo as a generated JSON model, ConanLogReportInfo with hand-written
 * parseJson and toJson over five keys, and LogType with the logType codes.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.utils.ConanLogUtil;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONObject;

public class JsHandlerConanLogReport implements JsBridgeHandler {

  @NonNull
  @Override
  public String getKey() {
    return "conanLogReport";
  }


  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    ConanLogUtil.conanLogReport(data);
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

  /**
   * A Conan report that a page hands over as JSON (ConanLogUtil.conanLogReport): its LogType, the
   * page and element names, the element's params and the page's params, under the field names.
   */
  public static class ConanLogReportInfo implements IJsonParse {
    public int logType;
    public String pageName;
    public String elementName;
    public String params;
    public String pageParams;

    @Override
    public void parseJson(JSONObject json) {
      // A null object leaves every field at its default of 0 or null.
      if (json == null) {
        return;
      }
      // optInt and optString do not throw: a missing logType becomes 0, and a missing string key
      // becomes an empty string instead of null.
      logType = json.optInt("logType");
      pageName = json.optString("pageName");
      elementName = json.optString("elementName");
      params = json.optString("params");
      pageParams = json.optString("pageParams");
    }

    @Override
    public JSONObject toJson() {
      // Writes under the same five keys that parseJson reads.
      JSONObject json = new JSONObject();
      JsonHelper.putValue(json, "logType", logType);
      JsonHelper.putValue(json, "pageName", pageName);
      JsonHelper.putValue(json, "elementName", elementName);
      JsonHelper.putValue(json, "params", params);
      JsonHelper.putValue(json, "pageParams", pageParams);
      return json;
    }
  }

  /**
   * With SOURCE retention, the annotation serves only compile-time checks on int parameters and
   * methods and is dropped from class files; the int constants stay usable at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  @Target({ElementType.PARAMETER, ElementType.METHOD})
  public @interface LogType {
    int PAGE_SHOW = 1;
    int ELEMENT_SHOW = 2;
    int CLICK = 3;
    int TASK = 4;
  }
}
