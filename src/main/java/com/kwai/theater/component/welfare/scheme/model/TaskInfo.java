/*
 * Serializable JSON model of a task's display and reward setup: stage, tips, toasts, icons, reward
 * value, download and market links, pendant text, suffix timing, end animation and dialog content.
 * The constructor sets defaults so that the lists and the dialog object exist before parsing.
 */
package com.kwai.theater.component.welfare.scheme.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class TaskInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 184660426176171288L;

    public int stage;

    public String tipTitle;

    public String tipSubTitle;

    public String successToast;

    public String failToast;

    public String taskIconText;

    public String taskStartIcon;

    public String taskStartInfoTips;

    public String taskRewardToast;

    public String taskFinishedIcon;

    public long rewardValue;

    public String downloadUrl;

    public String marketUrl;

    public String backPackageName;

    public long showTime;

    public boolean enableOpenKwaiApp;

    public boolean needShowPendantText;

    public String pendantTextTitle;

    public String pendantTextSubTitle;

    public String taskSuffixTips;

    /**
     * Suffix timing comes in two forms: plain strings here, and structured SuffixAppearTime
     * entries in the next field.
     */
    public List<String> taskSuffixAppearTime;

    public List<SuffixAppearTime> taskSuffixAppearTimes;
    public boolean needShowEndAnimation;
    public long afterStartShowCountdownTime;

    public TaskDialogInfo taskDialogInfo;
    
    /**
     * Defaults: afterStartShowCountdownTime is -1 rather than 0, both suffix lists start empty,
     * and taskDialogInfo is an empty object, so callers can iterate or read them without null
     * checks. If PatchProxy reports the call handled, none of these defaults are applied.
     */
    public TaskInfo() {
        if (PatchProxy.applyVoid(this, TaskInfo.class, "1")) {
            return;
        }
        afterStartShowCountdownTime = -1;
        taskSuffixAppearTime = new ArrayList<>();
        taskSuffixAppearTimes = new ArrayList<>();
        taskDialogInfo = new TaskDialogInfo();
    }
}
