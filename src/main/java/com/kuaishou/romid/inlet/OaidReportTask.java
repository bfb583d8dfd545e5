/*
 * Reports the current OAID and the time it was obtained under the oaid_info tag through DidCenter.
 * Before reporting it waits on the helper's report latch if that latch is not already open.
 * Failures are logged rather than propagated.
 */
package com.kuaishou.romid.inlet;

import com.kuaishou.dfp.cloudid.DidCenter;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.kuaishou.dfp.common.DfpLog;
import com.kuaishou.dfp.common.task.BaseTask;

class OaidReportTask extends BaseTask {

    public final OaidResultCallback parent;

    public OaidReportTask(OaidResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void doRun() {
        try {
            // The await gives up after 30 seconds even if the latch never opens, so the report may
            // be sent with whatever values are current by then.
            if (parent.helper.mOAIDReportCd.getCount() > 0) {
                parent.helper.mOAIDReportCd.await(30, TimeUnit.SECONDS);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("get_time", parent.helper.mOaidGetTime);
            jsonObject.put("oaid", OaidHelper.OAID);
            DidCenter.getInstatnce(parent.helper.mContext).reportLogByTag("oaid_info", jsonObject.toString());
        } catch (Throwable e) {
            DfpLog.logException(e);
        }
    }
}
