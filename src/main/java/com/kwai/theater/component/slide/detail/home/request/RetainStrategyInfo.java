/*
 * Holds the parsed watch-task strategy: a ratio, the current stage index and seconds, and a list
 * of stages, each with an amount and a length. The constructor starts the stage list empty.
 */
package com.kwai.theater.component.slide.detail.home.request;

import com.kwai.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RetainStrategyInfo {
    public int currentStageIndex;
    public int currentStageSeconds;
    public float ratio;
    public List<TaskStageInfo> taskStageInfos;

    public RetainStrategyInfo() {
        if (PatchProxy.applyVoid(this, RetainStrategyInfo.class, "1")) {
            return;
        }
        this.taskStageInfos = new ArrayList();
    }

    public static class TaskStageInfo {
        public int amount;
        public int length;

        public TaskStageInfo() {
        }
    }
}
