/*
 * Receives the outcome of the Google advertising ID request started by GaidFetchTask. On success,
 * a non-empty ID is stored in the shared static OaidHelper.GAID and persisted unless it starts
 * with the KWE prefix. On either outcome the helper's GAID latch is released so that waiting
 * threads stop blocking.
 */
package com.kuaishou.romid.inlet;

import android.text.TextUtils;

import com.kuaishou.dfp.common.DfpLog;

 class GaidResultCallback implements AdIdListener {

    public final GaidFetchTask parent;

     public GaidResultCallback(GaidFetchTask parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String gaid) {
        try {
            DfpLog.log("get gaid " + gaid);
            if (!TextUtils.isEmpty(gaid)) {
                OaidHelper.GAID = gaid;
            }
        } catch (Throwable e) {
            DfpLog.logException(e);
        } finally {
            try {
                // Released in finally so waiters wake even if logging throws. The save below reads
                // the shared field, so an empty result can still re-save an earlier real ID.
                parent.helper.releaseGaidCountDownLatch();
                if (!TextUtils.isEmpty(OaidHelper.GAID) && !OaidHelper.GAID.startsWith("KWE")) {
                    parent.helper.mPre.saveGaid(OaidHelper.GAID);
                }
            } catch (Throwable eBB) {
            }
        }
    }

    @Override
    public void onFailure(String error) {
        try {
            if (!TextUtils.isEmpty(error)) {
                DfpLog.logError(error);
            }
        } catch (Throwable e) {
            try {
                DfpLog.logException(e);
            } catch (Throwable eMain) {
                // Released before rethrowing so that a failure in logging cannot leave waiters
                // blocked. The normal path releases once at the end.
                parent.helper.releaseGaidCountDownLatch();
                throw eMain;
            }
        }
        parent.helper.releaseGaidCountDownLatch();
    }
}
