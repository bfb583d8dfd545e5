package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import java.io.Serializable;
import java.util.List;

/**
 * A popup that the server sends (welfare, sign-in, reward): texts, images, stages and buttons;
 * read and written by PopupInfoHolder.
 */
@KsJson
public class PopupInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean disableBgColor;
    public String bgImg;
    public String amountDisplay;
    public String unit;
    public String getAmountDisplay;
    public String title;
    public String mainTitle;
    public List<TitleInfo> titles;
    public List<TitleInfo> subtitles;
    public List<StageInfo> stages;
    public boolean newUser;
    public int lastAmount;
    public String subtitle;
    public int taskId;
    public String taskToken;
    public String tip;
    public int cd;
    public String cdText;
    public int amount;
    public int boxStyle;
    public int curStageIndex;
    public boolean progressBarLeftExtend;
    public String shareText;
    public ButtonInfo buttonInfo;
    public int signInDays;
    public String signInDateRange;
    public List<Integer> shortenStageIndex;
    public ButtonInfo calendarButtonInfo;
    public List<Integer> keyStageIndex;
    public boolean withInOutAnimation;
    public String tubeId;
    public List<ActorProfileInfo> leadingActors;
    public String source;
    public String popupInfoOriginStr;
}

