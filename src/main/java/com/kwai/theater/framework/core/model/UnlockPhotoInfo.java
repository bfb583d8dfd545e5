/*
 * Pairs an episode photo id with its unlock type, with plain void setters and a readable toString.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class UnlockPhotoInfo extends BaseJsonParse {
    public String episodePhotoId;
    public int unlockType;

    public void setEpisodePhotoId(String episodePhotoId) {
        this.episodePhotoId = episodePhotoId;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    @Override
    @NonNull
    public String toString() {
        return "UnlockPhotoInfo{unlockType=" + unlockType + ", episodePhotoId='" + episodePhotoId + "'}";
    }
}
