/*
 * Turns uploader episode records into preview feed templates. Each template gets an llsid of 0,
 * the "PREVIEW_SLIDE" scene, and a TubeInfo holding only the drama name with an empty tube id. Its
 * PhotoInfo carries the episode number, a caption and whatever video source the record provides.
 * The list method applies the single-record conversion to every record in order.
 */
package com.kwai.theater.component.preview;

import android.text.TextUtils;

import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class PugcEpisodeInfoHelper {
  public static CtAdTemplate convertPugcEpisodeInfoToCtAdTemplate(String dramaName, String coverUrl,
                                                                  PugcEpisodeInfo pugcEpisodeInfo) {
    CtAdTemplate result = new CtAdTemplate();
    result.llsid = 0L;
    result.contentType = 1;
    result.mSlideLocalScene = new SlideLocalScene();
    result.mSlideLocalScene.mSlideScene = "PREVIEW_SLIDE";
    result.tubeInfo = new TubeInfo();
    result.tubeInfo.name = dramaName;
    result.tubeInfo.tubeId = "";

    result.photoInfo = new PhotoInfo();
    result.photoInfo.tubeEpisode = new TubeEpisode();
    result.photoInfo.tubeEpisode.episodeNumber = pugcEpisodeInfo.episodeNumber;
    // The caption puts a fixed label around the episode number and then appends coverUrl; episode
    // 3 with cover "c.jpg" gives "第3集｜c.jpg".
    result.photoInfo.tubeEpisode.caption = "第" + pugcEpisodeInfo.episodeNumber + "集｜" + coverUrl;
    result.photoInfo.videoInfo = new PhotoInfo.VideoInfo();
    // Manifest and file path are each copied only when non-empty, so a template may end up with
    // either, both, or neither set.
    if (!TextUtils.isEmpty(pugcEpisodeInfo.manifest)) {
      result.photoInfo.videoInfo.manifest = pugcEpisodeInfo.manifest;
    }

    if (!TextUtils.isEmpty(pugcEpisodeInfo.videoFilePath)) {
      result.photoInfo.videoInfo.videoUrl = pugcEpisodeInfo.videoFilePath;
    }
    return result;
  }

  /**
   * Produces one template per record, in input order, all sharing the same drama name and cover.
   * An empty input gives an empty list.
   */
  public static List<CtAdTemplate> convertPugcEpisodeListToAdList(String dramaName,
                                                                  String coverUrl, List<PugcEpisodeInfo> episodeInfoList) {
    List<CtAdTemplate> result = new ArrayList<>();
    for (PugcEpisodeInfo pugcEpisodeInfo : episodeInfoList) {
      result.add(convertPugcEpisodeInfoToCtAdTemplate(dramaName, coverUrl, pugcEpisodeInfo));
    }
    return result;
  }
}
