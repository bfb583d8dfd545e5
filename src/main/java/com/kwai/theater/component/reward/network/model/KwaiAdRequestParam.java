/*
 * Holds the parameters of a reward ad request; one constructor sets only the position and tube
 * IDs, the other also sets a trace request ID and task ID.
 */
package com.kwai.theater.component.reward.network.model;

import com.kwai.robust.PatchProxy;

public class KwaiAdRequestParam {
    public long enterSource;
    public long posId;
    public String traceRequestId;
    public long taskId;
    public String tubeId;

    public KwaiAdRequestParam(long posId, String tubeId) {
        // This constructor leaves traceRequestId null and taskId at 0; neither constructor sets
        // enterSource, so it stays 0 unless a caller assigns it.
        if (PatchProxy.applyVoidLongObject(KwaiAdRequestParam.class, "2", this, posId, tubeId)) {
            return;
        }
        this.tubeId = tubeId;
        this.posId = posId;
    }

    public KwaiAdRequestParam(long posId, String tubeId, String traceRequestId, long taskId) {
        // Because of the short-circuit, the long arguments are boxed only when isSupport returns
        // true.
        if (PatchProxy.isSupport(KwaiAdRequestParam.class) && PatchProxy.applyVoidFourRefs(Long.valueOf(posId), tubeId, traceRequestId, Long.valueOf(taskId), this, KwaiAdRequestParam.class, "1")) {
            return;
        }
        this.tubeId = tubeId;
        this.posId = posId;
        this.traceRequestId = traceRequestId;
        this.taskId = taskId;
    }
}
