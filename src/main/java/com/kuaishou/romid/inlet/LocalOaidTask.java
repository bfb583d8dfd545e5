/*
 * Loads the stored OAID into the static OaidHelper.LOCAL_OAID, or a KWE marker when there is none.
 */
package com.kuaishou.romid.inlet;

import android.text.TextUtils;

import com.kuaishou.dfp.common.DfpLog;
import com.kuaishou.dfp.common.DfpUtils;
import com.kuaishou.dfp.common.task.BaseTask;

class LocalOaidTask extends BaseTask {
    public final OaidHelper helper;

    public LocalOaidTask(OaidHelper helper) {
        this.helper = helper;
    }

    @Override
    public void doRun() {
        try {
            if (!DfpUtils.shouldSkipStoredOaid(helper.mContext)) {
                OaidHelper.LOCAL_OAID = helper.mPre.getOaid();
                if (TextUtils.isEmpty(OaidHelper.LOCAL_OAID)) {
                    // An empty stored value becomes KWE_NS, distinct from KWE_N below, which is
                    // used when DfpUtils says to skip the stored value. Other callbacks treat
                    // KWE-prefixed values as not being a real ID.
                    OaidHelper.LOCAL_OAID = "KWE_NS";
                }
            } else {
                OaidHelper.LOCAL_OAID = "KWE_N";
            }
        } catch (Throwable e) {
            DfpLog.logException(e);
        }
    }
}
