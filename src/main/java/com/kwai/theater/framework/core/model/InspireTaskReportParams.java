package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A finished inspire (reward) task, sent as the body's {@code "inspireTaskReportParam"}: the task,
 * the ad slot and session it ran in, and its rewards.
 */
@KsJson
public class InspireTaskReportParams extends JsonModel {
    public int taskId;
    public long posId;
    public String rewardToken;
    public long taskSessionId;
    public long ecpm;
    public List<InspireTaskReportNeoInfo> neoInfos = new ArrayList<>();

    public static InspireTaskReportParams obtain() {
        return new InspireTaskReportParams();
    }

    /** The reward at {@code index}, or null when there is none. */
    public InspireTaskReportNeoInfo getNeoInfoAt(int index) {
        if (neoInfos == null || index < 0 || index >= neoInfos.size()) {
            return null;
        }
        return neoInfos.get(index);
    }

    public InspireTaskReportParams setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    public InspireTaskReportParams setPosId(long posId) {
        this.posId = posId;
        return this;
    }

    public InspireTaskReportParams setRewardToken(String rewardToken) {
        this.rewardToken = rewardToken;
        return this;
    }

    public InspireTaskReportParams setTaskSessionId(long taskSessionId) {
        this.taskSessionId = taskSessionId;
        return this;
    }

    public InspireTaskReportParams setEcpm(long ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public InspireTaskReportParams setNeoInfos(List<InspireTaskReportNeoInfo> neoInfos) {
        this.neoInfos = neoInfos;
        return this;
    }
}
