/*
 * Handles the vendor OAID lookup result for OaidHelper. A non-empty ID becomes the shared
 * OaidHelper.OAID, keeps the earliest get time, and schedules an OaidReportTask on the
 * TaskExecutor. The ID is then persisted unless it starts with KWE. On failure it logs the error
 * and, when ROME_INDEX is 7, schedules a HonorOaidReportTask. Both paths release the helper's
 * latch.
 */
package com.kuaishou.romid.inlet;

import android.text.TextUtils;

import com.kuaishou.dfp.common.DfpLog;
import com.kuaishou.dfp.common.task.TaskExecutor;

 class OaidResultCallback implements AdIdListener {

    public final OaidHelper helper;

     public OaidResultCallback(OaidHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(String oaid) {
        try {
            DfpLog.log("get oaid " + oaid + " cost: " + (System.currentTimeMillis() - helper.S_TIME));
            if (!TextUtils.isEmpty(oaid)) {
                OaidHelper.OAID = oaid;
                // A time already set by OaidInitTask from a real stored ID is kept rather than
                // overwritten.
                if (helper.mOaidGetTime == 0) {
                    helper.mOaidGetTime = System.currentTimeMillis();
                }

                TaskExecutor.getInstance().execute(new OaidReportTask(OaidResultCallback.this));
            }
        } catch (Throwable e) {
            DfpLog.logException(e);
        } finally {
            try {
                helper.releaseCountDownLatch();
                // Checks the shared field, not the argument, so an empty result can still re-save
                // a previously loaded real ID.
                if (!TextUtils.isEmpty(OaidHelper.OAID) && !OaidHelper.OAID.startsWith("KWE")) {
                    helper.mPre.saveOaid(OaidHelper.OAID);
                }
            } catch (Throwable eBB) {
            }
        }
    }

    @Override
    public void onFailure(String error) {
        try {
            helper.releaseCountDownLatch();
            if (!TextUtils.isEmpty(error)) {
                DfpLog.logError(error);
            }
            if (OaidHelper.ROME_INDEX.equals("7")) {
                TaskExecutor.getInstance().execute(new HonorOaidReportTask(OaidResultCallback.this));
            }
        } catch (Throwable e) {
            DfpLog.logException(e);
        }

    }
}
