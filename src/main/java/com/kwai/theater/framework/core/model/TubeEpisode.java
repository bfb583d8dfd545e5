/*
 * Holds one episode of a tube as a JSON-mapped, serializable model and exposes it through
 * ITubeEpisode, mostly by returning fields as stored. getAiCaption turns a null caption into an
 * empty string. The methods that change state are updateLockedStatus and the like pair. The like
 * pair keeps isLike and likeCount consistent by changing the count only when the flag flips.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.ITubeEpisode;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@KsJson
public class TubeEpisode extends BaseJsonParse implements Serializable, ITubeEpisode {

    private static final long serialVersionUID = -2087412525733788061L;
    public int free;  // 是否是免费集，见 FreeType


    public String episodeId;

    public int episodeNumber;


    public boolean locked;

    public boolean isLike;

    public String tubeId;

    public String episodeName;


    public long likeCount;


    public long playCount;


    public String episodeDesc;


    public boolean forbidRecordScreen;


    public boolean blockFeedAd;


    public String episodeIdOrigin;
    public String episodePhotoId;

    public int pcursor;
    /**
     * May be null after parsing; reading it through getAiCaption gives an empty string instead.
     */
    @Nullable
    public String aiCaption;
    public String caption;
    public String panelCaption;

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public String getPanelCaption() {
        return panelCaption;
    }

    @Override
    public String getEpisodeId() {
        return episodeId;
    }

    @Override
    public int getEpisodeNumber() {
        return episodeNumber;
    }

    @Override
    public boolean getLocked() {
        return locked;
    }

    @Override
    public String getTubeId() {
        return tubeId;
    }

    @Override
    public int getFree() {
        return free;
    }

    @Override
    public String getEpisodeName() {
        return episodeName;
    }

    @Override
    public long getLikeCount() {
        return likeCount;
    }

    @Override
    public long getPlayCount() {
        return playCount;
    }

    @Override
    public String getEpisodeDesc() {
        return episodeDesc;
    }

    @Override
    public boolean getForbidRecordScreen() {
        return forbidRecordScreen;
    }

    @Override
    public boolean getBlockFeedAd() {
        return blockFeedAd;
    }

    @Override
    public String getEpisodeIdOrigin() {
        return episodeIdOrigin;
    }

    @Override
    public String getEpisodePhotoId() {
        return episodePhotoId;
    }

    @Override
    public int getPcursor() {
        return pcursor;
    }

    @Override
    public String getAiCaption() {
        return aiCaption == null ? "" : aiCaption;
    }

    @Override
    public boolean isLike() {
        return isLike;
    }


    /**
     * Overwrites the lock flag directly; no other field here depends on it.
     */
    @Override
    public void updateLockedStatus(boolean isLocked) {
        locked = isLocked;
    }

    /**
     * Decrements only when the episode was liked, and never below zero: with isLike true and
     * likeCount 0, the count stays 0. A second call leaves the count alone.
     */
    @Override
    public void doLikeRemove() {
        if (isLike) {
            likeCount = Math.max(likeCount - 1, 0);
        }
        isLike = false;
    }

    /**
     * Increments only on the change from unliked to liked, so repeated calls leave the count
     * alone: likeCount 5 becomes 6 on the first call and stays 6 after.
     */
    @Override
    public void doLikeAdd() {
        if (!isLike) {
            likeCount = likeCount + 1;
        }
        isLike = true;
    }


    /**
     * SOURCE retention keeps this annotation out of compiled classes, so it only guides lint and
     * readers. FREE and PAY are the values the free field is meant to hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef
    public @interface FreeType {
        int FREE = 1;   //免费集
        int PAY = 2;    //付费集
    }
}
