/*
 * Runnable that starts OAID retrieval for the helper. Below API 29 it runs only when the current
 * process name equals the package name. It preloads the stored OAID, and if that is a real ID it
 * records the time and releases the helper's latch early. It then runs the vendor lookup with the
 * given callback, followed by the GMS lookup. Any exception releases the latch so waiters are not
 * left blocked.
 */
package com.kuaishou.romid.inlet;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.kuaishou.dfp.common.DfpLog;
import com.kuaishou.dfp.common.DfpUtils;

 class OaidInitTask implements Runnable {

    public final Context context;
    public final OaidHelper helper;
    public final AdIdListener callback;

    public OaidInitTask(OaidHelper helper, Context context, AdIdListener callback) {
        this.helper = helper;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (Build.VERSION.SDK_INT < 29) {
                String packageName = context.getPackageName();
                String curProcessName = DfpUtils.getCurrentProcessName();
                if (!packageName.equals(curProcessName)) {
                    DfpLog.logError("call initOAID in diff proc");
                    return;
                }
            }
            if (!DfpUtils.shouldSkipStoredOaid(helper.mContext)) {
                OaidHelper.OAID = helper.mPre.getOaid();
            }

            // A KWE-prefixed value is a placeholder, so it does not count as a found ID and the
            // latch stays closed until the lookup reports.
            if (!TextUtils.isEmpty(OaidHelper.OAID) && !OaidHelper.OAID.startsWith("KWE")) {
                helper.mOaidGetTime = System.currentTimeMillis();
                helper.releaseCountDownLatch();
            }

            helper.oaidGetterImpl(context, callback);

            helper.doGetGms(false);
        } catch (Throwable e) {
            helper.releaseCountDownLatch();
            DfpLog.logException(e);
        }
    }
}
