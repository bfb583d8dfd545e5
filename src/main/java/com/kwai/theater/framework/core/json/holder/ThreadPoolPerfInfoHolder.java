package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.threads.ThreadPoolPerfInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps ThreadPoolPerfInfo (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class ThreadPoolPerfInfoHolder implements IJsonParseHolder<ThreadPoolPerfInfo> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(ThreadPoolPerfInfo threadPoolPerfInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(threadPoolPerfInfo, json);
        threadPoolPerfInfo.activeCount = json.optInt("activeCount");
        threadPoolPerfInfo.corePoolSize = json.optInt("corePoolSize");
        threadPoolPerfInfo.currentPoolSize = json.optInt("currentPoolSize");
        threadPoolPerfInfo.funcRatioCount = json.optInt("funcRatioCount");
        threadPoolPerfInfo.interval = json.optLong("interval");
        threadPoolPerfInfo.maxPoolSize = json.optInt("maxPoolSize");
        threadPoolPerfInfo.passTimeStamp = json.optLong("passTimeStamp");
        threadPoolPerfInfo.poolName = json.optString("poolName");
        if (JSONObject.NULL.toString().equals(threadPoolPerfInfo.poolName)) {
            threadPoolPerfInfo.poolName = "";
        }
        threadPoolPerfInfo.queueSize = json.optInt("queueSize");
        threadPoolPerfInfo.taskSuccessCount = json.optLong("taskSuccessCount");
        threadPoolPerfInfo.taskWaitAvgTime = json.optLong("taskWaitAvgTime");
    }

    @Override
    public JSONObject toJson(ThreadPoolPerfInfo threadPoolPerfInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(threadPoolPerfInfo, json);
        if (threadPoolPerfInfo.activeCount != 0) {
            JsonHelper.putValue(json, "activeCount", threadPoolPerfInfo.activeCount);
        }
        if (threadPoolPerfInfo.corePoolSize != 0) {
            JsonHelper.putValue(json, "corePoolSize", threadPoolPerfInfo.corePoolSize);
        }
        if (threadPoolPerfInfo.currentPoolSize != 0) {
            JsonHelper.putValue(json, "currentPoolSize", threadPoolPerfInfo.currentPoolSize);
        }
        if (threadPoolPerfInfo.funcRatioCount != 0) {
            JsonHelper.putValue(json, "funcRatioCount", threadPoolPerfInfo.funcRatioCount);
        }
        if (threadPoolPerfInfo.interval != 0) {
            JsonHelper.putValue(json, "interval", threadPoolPerfInfo.interval);
        }
        if (threadPoolPerfInfo.maxPoolSize != 0) {
            JsonHelper.putValue(json, "maxPoolSize", threadPoolPerfInfo.maxPoolSize);
        }
        if (threadPoolPerfInfo.passTimeStamp != 0) {
            JsonHelper.putValue(json, "passTimeStamp", threadPoolPerfInfo.passTimeStamp);
        }
        if (threadPoolPerfInfo.poolName != null && !threadPoolPerfInfo.poolName.equals("")) {
            JsonHelper.putValue(json, "poolName", threadPoolPerfInfo.poolName);
        }
        if (threadPoolPerfInfo.queueSize != 0) {
            JsonHelper.putValue(json, "queueSize", threadPoolPerfInfo.queueSize);
        }
        if (threadPoolPerfInfo.taskSuccessCount != 0) {
            JsonHelper.putValue(json, "taskSuccessCount", threadPoolPerfInfo.taskSuccessCount);
        }
        if (threadPoolPerfInfo.taskWaitAvgTime != 0) {
            JsonHelper.putValue(json, "taskWaitAvgTime", threadPoolPerfInfo.taskWaitAvgTime);
        }
        return json;
    }
}
