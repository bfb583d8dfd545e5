/*
 * Report payload for one ad log monitoring event, adding status, ad action type and final URL to
 * the base message fields; each setter returns this so AdLogMonitor can chain calls.
 */
package com.kwai.theater.framework.core.commercial.adlog;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@KsJson
public class AdLogMonitorMsg extends BaseKCReportMsg {

  @Status
  public int status;
  public int adActionType;
  public String finalUrl;

  public static AdLogMonitorMsg obtain() {
    return new AdLogMonitorMsg();
  }

  public AdLogMonitorMsg setAdActionType(int adActionType) {
    this.adActionType = adActionType;
    return this;
  }

  public AdLogMonitorMsg setFinalUrl(String finalUrl) {
    this.finalUrl = finalUrl;
    return this;
  }

  @Override
  public AdLogMonitorMsg setAdTemplate(AdTemplate adTemplate) {
    super.setAdTemplate(adTemplate);
    return this;
  }

  @Override
  public AdLogMonitorMsg setStatus(@Status int status) {
    this.status = status;
    return this;
  }


  /**
   * SOURCE retention drops the annotation at compile time, so status is stored and sent as a plain
   * int from 1 to 5.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Status {
    int START = 1;
    int SUCCESS = 2;
    int HTTP_ERROR = 3;
    int SERVER_ERROR = 4;
    int CLIENT_ERROR = 5;
  }

}
