/*
 * Carries the body of a report call: the chosen id list, the episode photo id, the tube id and the
 * episode number. Instances come from obtain(), and each setter returns this so the calls chain.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.util.List;

@KsJson
public class ReportParam extends BaseJsonParse {
  public List<Long> reportIdList;

  public String episodePhotoId;

  public String tubeId;

  public int episodeNumber;

  /**
   * The private constructor routes all outside creation through obtain().
   */
  private ReportParam() {
  }

  public static ReportParam obtain() {
    Object result = PatchProxy.apply(null, ReportParam.class, "1");
    if (result != PatchProxyResult.class) {
      return (ReportParam) result;
    }
    return new ReportParam();
  }

  public ReportParam setEpisodeNumber(int episodeNumber) {
    this.episodeNumber = episodeNumber;
    return this;
  }

  public ReportParam setEpisodePhotoId(String episodePhotoId) {
    this.episodePhotoId = episodePhotoId;
    return this;
  }

  public ReportParam setReportIdList(List<Long> reportIdList) {
    this.reportIdList = reportIdList;
    return this;
  }

  public ReportParam setTubeId(String tubeId) {
    this.tubeId = tubeId;
    return this;
  }
}
