/*
 * Serializable JSON model for an extra task entry: a title, an amount kept as text, a button,
 * styled subtitle lines and an animation start time.
 */
package com.kwai.theater.component.welfare.scheme.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.ButtonInfo;

import java.io.Serializable;
import java.util.List;

@KsJson
public class ExtraTaskInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 184660416176171288L;

    public String title;

    public String amount;

    public ButtonInfo buttonInfo;

    public List<SubtitlesInfo> subtitles;

    // 动画开始播放的时间
    public long animShowTime;
}
