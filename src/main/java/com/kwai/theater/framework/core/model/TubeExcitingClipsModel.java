/*
 * A highlight entry that pairs the episode where the highlight is shown with the episode its link
 * opens, exposed through ITubeExcitingClipsModel.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.ITubeExcitingClipsModel;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 短剧高光推荐模型，对应配置中的高光剧集，进行数据下发
 */
@KsJson
public class TubeExcitingClipsModel extends BaseJsonParse implements Serializable, ITubeExcitingClipsModel {
    private static final long serialVersionUID = 1122750348165582744L;
    public int episodeNumber;   // 高光需要在当前剧集进行高亮展示
    public int linkEpisodeNumber;   // 高光需要链接到指定高光剧集的播放器，跳转到指定的剧集

    /**
     * When the JSON is null or lacks the linkEpisodeNumber key, the link falls back to episode 1.
     * An explicit 0 in the JSON is kept as 0, because has() sees the key.
     */
    @Override
    public void afterParseJson(@Nullable JSONObject json) {
        super.afterParseJson(json);
        if (json == null || !json.has("linkEpisodeNumber")) {
            linkEpisodeNumber = 1;
        }
    }

    @Override
    public int getEpisodeNumber() {
        return this.episodeNumber;
    }

    @Override
    public int getLinkEpisodeNumber() {
        return this.linkEpisodeNumber;
    }
}
