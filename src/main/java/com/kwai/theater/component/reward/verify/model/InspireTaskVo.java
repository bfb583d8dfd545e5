/*
 * Holds one reward task's details, filled through BaseJsonParse. RewardTaskResultData creates one
 * from the decoded taskDetail object.
 */
package com.kwai.theater.component.reward.verify.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeRewardInfo;

import java.util.ArrayList;
import java.util.List;

@KsJson
public class InspireTaskVo extends BaseJsonParse {
    /**
     * Presets five fields to empty values so readers need no null checks on them.
     * deepInspireTaskToken and taskValueProcess stay null, and all presets are skipped when
     * PatchProxy handles the constructor.
     */
    public InspireTaskVo() {
        if (!PatchProxy.applyVoid(this, InspireTaskVo.class, "1")) {
            this.rewardToken = "";
            this.taskValue = 0;
            this.hitRules = new ArrayList();
            this.inspireAction = new TubeRewardInfo.InspireAction();
            this.swiperBannerInfo = new ArrayList();
        }
    }

    public List<TubeRewardInfo.SwiperBannerInfo> swiperBannerInfo;

    /** 深度激励任务id */
    public long deepInspireTaskId;

    public String deepInspireTaskToken;

    // 本次任务的激励token
    public String rewardToken;
    // 任务值
    public int taskValue;
    /**
     * 阶段进度
     */
    public String taskValueProcess;
    // 命中规则
    public List<Integer> hitRules;

    // 具体内容
    public TubeRewardInfo.InspireAction inspireAction;

    public boolean showDeepInspire;
}
