package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/**
 * The ad's style info. Only what AdBrowseInfoJsonHolder names stands here: the ad-browse block
 * ({@link AdBrowseInfo}).
 */
@KsJson
public class AdStyleInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Whether the ad can be browsed for a reward, for how long, and the reward's text. */
    @KsJson
    public static class AdBrowseInfo extends BaseJsonParse implements Serializable {
        private static final long serialVersionUID = 1L;
        public int enableAdBrowse;
        public int adBrowseDuration;
        public String rewardDescription;
    }
}
