/*
 * Carries the values sent to the server as the taskDetailParam body of a task detail request.
 * Callers get an instance from obtain, which seeds llsid, then chain the setters; each setter
 * stores its argument and returns the same object. The finished object goes to
 * TaskLoadManager.loadRewardInfo, which passes it into TaskDetailRequest.
 */
package com.kwai.theater.component.reward.verify.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class TaskDetailParam extends BaseJsonParse {
    public String linkUrl;

    public long creativeId;

    public long posId;
    public long authorId;
    public String packageId;
    public String liveStreamId;
    public long solt;

    /**
     * No setter exists for this field. It is set by obtain or written directly, and stays 0 when
     * the object is built with new.
     */
    public long llsid;

    public String traceRequestId;

    /**
     * 是否多次激励
     */
    public boolean oneMore;

    public int ocpcActionType;

    public int budgetSource;

    public int campaignType;

    public int taskId;

    /**
     * 多次激励taskToken
     */
    public String taskToken;

    public long toKwaiUserId;

    /**
     * None of the setters check their input: null strings and zero or negative ids are stored as
     * given. Because every setter returns this, calls can be chained on one instance.
     */
    public TaskDetailParam setOneMore(boolean oneMore) {
        this.oneMore = oneMore;
        return this;
    }

    /**
     * Copies RewardAdService.sKwaiLssid at call time. A later change to that static does not reach
     * instances already obtained. Other fields keep their Java defaults (0, false or null) until
     * set.
     */
    public static TaskDetailParam obtain() {
        Object result = PatchProxy.apply(null, TaskDetailParam.class, "1");
        if (result != PatchProxyResult.class) {
            return (TaskDetailParam) result;
        }
        TaskDetailParam param = new TaskDetailParam();
        param.llsid = RewardAdService.sKwaiLssid;
        return param;
    }

    public TaskDetailParam setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public TaskDetailParam setCreativeId(long creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    public TaskDetailParam setPosId(long posId) {
        this.posId = posId;
        return this;
    }

    public TaskDetailParam setAuthorId(long authorId) {
        this.authorId = authorId;
        return this;
    }

    public TaskDetailParam setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public TaskDetailParam setLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
        return this;
    }

    public TaskDetailParam setSolt(long solt) {
        this.solt = solt;
        return this;
    }

    public TaskDetailParam setOcpcActionType(int ocpcActionType) {
        this.ocpcActionType = ocpcActionType;
        return this;
    }

    public TaskDetailParam setBudgetSource(int budgetSource) {
        this.budgetSource = budgetSource;
        return this;
    }

    public TaskDetailParam setCampaignType(int campaignType) {
        this.campaignType = campaignType;
        return this;
    }

    public TaskDetailParam setTraceRequestId(String traceRequestId) {
        this.traceRequestId = traceRequestId;
        return this;
    }

    public TaskDetailParam setTaskToken(String taskToken) {
        this.taskToken = taskToken;
        return this;
    }

    public TaskDetailParam setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    public TaskDetailParam setToKwaiUserId(long toKwaiUserId) {
        this.toKwaiUserId = toKwaiUserId;
        return this;
    }
}
