/*
 * List item for one liked episode, parsed from JSON by the base class or built from a content
 * template when a like happens locally. Equality is by tube id plus episode photo id. The update
 * presenter relies on it to detect duplicates and find items to remove. The diff callback relies
 * on it when comparing row contents.
 */
package com.kwai.theater.component.newmine.like.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.io.Serializable;
import java.util.List;

@KsJson
public class MineLikeEpisodeInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -6128095837571647808L;
    public String coverUrl;
    public String episodePhotoId;
    public List<TubeExcitingClipsModel> excitingClipsList;
    public long lastWatchTime;
    public long likeCount;
    public int likeEpisodeNumber;
    public long llsid;
    public boolean mHasReportLogShow;
    public String name;
    public String thumbnailUrl;
    public int totalEpisodeCount;
    public String tubeId;
    public String tubeStatus;
    public String viewCountDesc;

    /**
     * Takes episode fields from the template's photo info and tube fields from its tube info;
     * lastWatchTime is set to the current time. Fields not set here, such as tubeStatus, llsid and
     * excitingClipsList, keep their defaults.
     */
    public static MineLikeEpisodeInfo generateLikeEpisodeInfo(CtAdTemplate ctAdTemplate) {
        MineLikeEpisodeInfo mineLikeEpisodeInfo = new MineLikeEpisodeInfo();
        PhotoInfo photoInfo = CtAdTemplateHelper.getPhotoInfo(ctAdTemplate);
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoInfo);
        TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(ctAdTemplate);
        mineLikeEpisodeInfo.episodePhotoId = tubeEpisode.episodePhotoId;
        mineLikeEpisodeInfo.likeEpisodeNumber = tubeEpisode.episodeNumber;
        mineLikeEpisodeInfo.tubeId = tubeInfo.tubeId;
        mineLikeEpisodeInfo.likeCount = tubeEpisode.likeCount;
        mineLikeEpisodeInfo.coverUrl = CtPhotoInfoHelper.getCoverUrl(photoInfo);
        mineLikeEpisodeInfo.lastWatchTime = System.currentTimeMillis();
        mineLikeEpisodeInfo.name = tubeInfo.name;
        mineLikeEpisodeInfo.thumbnailUrl = CtPhotoInfoHelper.getCoverThumbnailUrl(photoInfo);
        mineLikeEpisodeInfo.totalEpisodeCount = tubeInfo.totalEpisodeCount;
        mineLikeEpisodeInfo.viewCountDesc = tubeInfo.viewCountDesc;
        return mineLikeEpisodeInfo;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MineLikeEpisodeInfo) {
            MineLikeEpisodeInfo mineLikeEpisodeInfo = (MineLikeEpisodeInfo) obj;
            // Both ids on the other object must be non-empty; an item lacking either is equal only
            // to itself, so an item with an empty episodePhotoId never matches a fresh copy.
            if (!TextUtils.isEmpty(mineLikeEpisodeInfo.tubeId) && !TextUtils.isEmpty(mineLikeEpisodeInfo.episodePhotoId)) {
                return TextUtils.equals(mineLikeEpisodeInfo.tubeId, this.tubeId) && TextUtils.equals(mineLikeEpisodeInfo.episodePhotoId, this.episodePhotoId);
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String str;
        String str2 = this.tubeId;
        // With either id null the identity hash is used, which agrees with equals treating such
        // items as equal only to themselves.
        if (str2 == null || (str = this.episodePhotoId) == null) {
            return super.hashCode();
        }
        // Concatenation makes tube "ab" with photo "c" hash like "a" with "bc"; equals still tells
        // them apart.
        return (str2 + str).hashCode();
    }
}
