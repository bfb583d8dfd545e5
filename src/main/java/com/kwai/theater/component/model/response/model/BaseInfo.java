/*
 * Holds the counters, identifiers, text and watermark settings of one photo item as a serializable
 * object that the @KsJson annotation and the BaseJsonParse base mark for JSON handling. It is
 * exposed through the IBaseInfo interface. Every getter returns its public field unchanged, with
 * no defaults, checks or conversion. Only the comment, like and view counts have setters, so other
 * fields can only be written directly.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.IBaseInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class BaseInfo extends BaseJsonParse implements Serializable, IBaseInfo {
    /**
     * A fixed serialVersionUID lets data serialized earlier still deserialize after compatible
     * edits, and changing it makes Java reject old serialized data with InvalidClassException.
     */
    private static final long serialVersionUID = 2257669583403371065L;
    public long commentCount;
    /**
     * The annotation ties this int to the PhotoInfo.ContentSourceType constants, but nothing here
     * checks the value on assignment.
     */
    @PhotoInfo.ContentSourceType
    public int contentSourceType;

    public long createTime;
    public long likeCount;
    public int photoDescribeSize;
    public long photoId;
    public int photoTitleSize;
    public long playTimes;

    public String recoExt;
    public String sdkExtraData;
    public String shareUrl;

    public String title;
    public String videoDesc;
    public long videoUrlCacheTime;

    public long viewCount;
    public int waterMarkPosition;
    public long waterMarkShowDuration;

    @Override
    public long getCommentCount() {
        return commentCount;
    }

    @Override
    public int getContentSourceType() {
        return contentSourceType;
    }

    @Override
    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public long getLikeCount() {
        return likeCount;
    }

    @Override
    public int getPhotoDescribeSize() {
        return photoDescribeSize;
    }

    @Override
    public long getPhotoId() {
        return photoId;
    }

    @Override
    public int getPhotoTitleSize() {
        return photoTitleSize;
    }

    @Override
    public long getPlayTimes() {
        return playTimes;
    }

    @Override
    public String getRecoExt() {
        return recoExt;
    }

    @Override
    public String getSdkExtraData() {
        return sdkExtraData;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getVideoDesc() {
        return videoDesc;
    }

    @Override
    public long getVideoUrlCacheTime() {
        return videoUrlCacheTime;
    }

    @Override
    public long getViewCount() {
        return viewCount;
    }

    @Override
    public int getWaterMarkPosition() {
        return waterMarkPosition;
    }

    @Override
    public long getWaterMarkShowDuration() {
        return waterMarkShowDuration;
    }

    /**
     * These three setters overwrite the stored count with any long, including negatives, and do no
     * validation or synchronization.
     */
    @Override
    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
