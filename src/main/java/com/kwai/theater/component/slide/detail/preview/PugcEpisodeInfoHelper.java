/*
 * Turns episode records from the host uploader into DetailInfo items for the preview slide list.
 * The list method maps each record, in order, through the single-item method. That method fills a
 * new DetailInfo with the preview scene, a tube holder, episode number, caption and whichever
 * video source the record carries.
 */
package com.kwai.theater.component.slide.detail.preview;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.uploader.PugcEpisodeInfo;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

public class PugcEpisodeInfoHelper {

    public static List<DetailInfo> convertPugcEpisodeListToAdList(String tubeId, String tubeTitle, List<PugcEpisodeInfo> dataList) {
        Object result = PatchProxy.applyThreeRefs(tubeId, tubeTitle, dataList, null, PugcEpisodeInfoHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (List<DetailInfo>) result;
        }
        // The output keeps the input order and size, one DetailInfo per record. A null dataList
        // throws at the for-each loop.
        List<DetailInfo> detailInfoList = new ArrayList<>();
        for (PugcEpisodeInfo pugcEpisodeInfo : dataList) {
            DetailInfo ctAdTemplate = PugcEpisodeInfoHelper.convertPugcEpisodeInfoToCtAdTemplate(tubeId,tubeTitle, pugcEpisodeInfo);
            detailInfoList.add(ctAdTemplate);
        }
        return detailInfoList;
    }

    public static DetailInfo convertPugcEpisodeInfoToCtAdTemplate(String tubeId, String tubeTitle, PugcEpisodeInfo pugcEpisodeInfo) {
        Object result = PatchProxy.applyThreeRefs(tubeId, tubeTitle, pugcEpisodeInfo, null, PugcEpisodeInfoHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (DetailInfo) result;
        }
        DetailInfo detailInfo = new DetailInfo();
        detailInfo.llsid = 0;
        detailInfo.contentType = 1;
        detailInfo.mSlideLocalScene = new SlideLocalScene();
        // "PREVIEW_SLIDE" matches PreviewSlideHomeFragment.getSlidePage().
        detailInfo.mSlideLocalScene.mSlideScene = "PREVIEW_SLIDE";

        TubeInfo tubeInfo = new TubeInfo();
        detailInfo.tubeInfo = tubeInfo;
        tubeInfo.name = tubeId;
        tubeInfo.tubeId = "";

        detailInfo.photoInfo = new PhotoInfo();
        detailInfo.photoInfo.tubeEpisode = new TubeEpisode();
        detailInfo.photoInfo.tubeEpisode.episodeNumber = pugcEpisodeInfo.episodeNumber;
        // The caption is "第N集｜title". For example, episode 3 of title T gives "第3集｜T".
        detailInfo.photoInfo.tubeEpisode.caption = "第"+pugcEpisodeInfo.episodeNumber+"集｜"+tubeTitle;

        detailInfo.photoInfo.videoInfo = new PhotoInfo.VideoInfo();
        // Null or empty manifest and file path are skipped, leaving those VideoInfo fields at
        // their defaults. A record may supply either, both or neither.
        if (!TextUtils.isEmpty(pugcEpisodeInfo.manifest)) {
            detailInfo.photoInfo.videoInfo.manifest = pugcEpisodeInfo.manifest;
        }
        if (!TextUtils.isEmpty(pugcEpisodeInfo.videoFilePath)) {
            detailInfo.photoInfo.videoInfo.videoUrl = pugcEpisodeInfo.videoFilePath;
        }
        return detailInfo;
    }
}
