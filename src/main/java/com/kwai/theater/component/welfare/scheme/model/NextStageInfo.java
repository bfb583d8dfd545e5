/*
 * Serializable JSON model describing one task stage: ids and token, stage number and title, icons,
 * status and amounts, title lines, countdown and cd values, an optional extra task and popup data.
 * Only the constructor holds logic: it gives popupInfo a default object.
 */
package com.kwai.theater.component.welfare.scheme.model;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.TitleInfo;

import java.io.Serializable;
import java.util.List;

@KsJson
public class NextStageInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1138438042491012140L;

    public int id;
    public int taskId;
    public String taskToken;
    public int stage;
    public String stageTitle;
    public String taskFinishedIcon;
    public String icon;
    public int taskStatus;
    public int amount;
    public int receivedAmount;

    public List<TitleInfo> titles;

    public long countdown;
    public int cdStatus;
    public int cd;
    public String finishedToast;


    public int status;


    /**
     * Annotated nullable, unlike popupInfo, which the constructor fills; callers must check this
     * field before use.
     */
    @Nullable
    public ExtraTaskInfo extraTaskInfo;

    public PopupInfo popupInfo;

    /**
     * popupInfo starts as an empty PopupInfo so that readers get an object even when no popup data
     * arrives. If PatchProxy reports the call handled, this step is skipped and popupInfo stays
     * null.
     */
    public NextStageInfo() {
        if (PatchProxy.applyVoid(this, NextStageInfo.class, "1")) {
            return;
        }
        popupInfo = new PopupInfo();
    }
}
