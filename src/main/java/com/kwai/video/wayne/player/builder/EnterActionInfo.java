/*
 * Records how a video was entered. Gson's @SerializedName maps each field to a snake_case JSON key
 * such as video_id or click_time.
 */
package com.kwai.video.wayne.player.builder;

import com.google.gson.annotations.SerializedName;

public class EnterActionInfo {
    @SerializedName("video_id")
    public String videoId;

    @SerializedName("enter_action")
    public String enterAction;

    @SerializedName("page_name")
    public String pageName;

    @SerializedName("click_time")
    public long clickTime;

    @SerializedName("stats_extra")
    public String statsExtra;
}
