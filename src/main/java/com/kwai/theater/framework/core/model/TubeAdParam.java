/*
 * Collects the parameters of one ad request: count, position, callback, page and sub-page, task,
 * reward-video source, mix mode and trace id. It is also a JSON model. obtain() returns a fresh
 * instance with adNum 1 and every other field at its zero or null default. Each setter returns the
 * same object so calls chain, as in obtain().setPosId(p).setAdNum(2).
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class TubeAdParam extends BaseJsonParse {
    /**
     * 广告数量，默认为1
     */
    public int adNum = 1;
    /**
     * 广告位置
     */
    public long posId;
    /**
     * 广告回调
     */
    public String adCallBack;
    /**
     * 页面id
     */
    public long pageId;
    /**
     * 子页面id
     */
    public long subPageId;
    /**
     * 任务id
     */
    public long taskId;
    /**
     * 激励视频的来源
     */
    public String inspireAdSource;

    /**
     * 是不是需要混出
     */
    public int tubeAdMixMode;

    /**
     * traceRequestId
     */
    public String traceRequestId;

    /**
     * Creates a new object on every call; nothing is pooled, so two callers never share an
     * instance.
     */
    public static TubeAdParam obtain() {
        return new TubeAdParam();
    }

    public TubeAdParam setAdNum(int adNum) {
        this.adNum = adNum;
        return this;
    }

    public TubeAdParam setPosId(long posId) {
        this.posId = posId;
        return this;
    }

    public TubeAdParam setAdCallBack(String adCallBack) {
        this.adCallBack = adCallBack;
        return this;
    }

    public TubeAdParam setPageId(long pageId) {
        this.pageId = pageId;
        return this;
    }

    public TubeAdParam setSubPageId(long subPageId) {
        this.subPageId = subPageId;
        return this;
    }

    public TubeAdParam setTaskId(long taskId) {
        this.taskId = taskId;
        return this;
    }

    public TubeAdParam setInspireAdSource(String inspireAdSource) {
        this.inspireAdSource = inspireAdSource;
        return this;
    }

    /**
     * Stored as given without validation; if this is never called, the field stays 0.
     */
    public TubeAdParam setTubeAdMixMode(int tubeAdMixMode) {
        this.tubeAdMixMode = tubeAdMixMode;
        return this;
    }

    public TubeAdParam setTraceRequestId(String traceRequestId) {
        this.traceRequestId = traceRequestId;
        return this;
    }
}
