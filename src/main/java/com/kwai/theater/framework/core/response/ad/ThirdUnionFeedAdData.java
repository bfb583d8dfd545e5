package com.kwai.theater.framework.core.response.ad;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * The JSON model of {@link
 * com.kwai.theater.framework.core.json.holder.ThirdUnionFeedAdDataHolder}: a third-party union
 * feed ad as the feed shows it (written from its holder's fields).
 */
@KsJson
public class ThirdUnionFeedAdData extends BaseJsonParse {
    public int adType;
    public String adTypeStr;
    public String title;
    public String desc;
    public String iconUrl;
    public String imageUrl;
    public String videoUrl;
    public double videoDuration;
    public String buttonText;
    public boolean isDownloadAd;
    public long ecpm;
    public long photoId;
    public String sessionId;
}
