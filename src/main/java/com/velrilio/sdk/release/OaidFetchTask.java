/*
 * Fetches the OAID when run. It installs an OaidResultCallback bound to this task into MdidHelper,
 * loads MdidHelper, and then either starts a fetch or reports the cached MdidHelper.oaid right
 * away.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.text.TextUtils;

import com.obbezo.sdk.logger.SigmobLog;

public final class OaidFetchTask implements Runnable {

    public final Context context;
    public final OaidCallback callback;

    public OaidFetchTask(Context ctx, OaidCallback cb) {
        context = ctx;
        callback = cb;
    }

    public final void run() {
        /*读取oaid*/
        SigmobLog.d("private  getOAID");
        Context context = this.context;
        MdidHelper.resultCallback = new OaidResultCallback(this);
        try {
            MdidHelper.load();
            // If the context or any helper object is missing, the cached value, which may be
            // empty, is reported at once.
            if (context == null || MdidHelper.reader == null || MdidHelper.service == null || MdidHelper.helper == null) {
                SigmobLog.e("OAID 读取类创建失败");
                if (MdidHelper.resultCallback != null) {
                    MdidHelper.resultCallback.onOaid(MdidHelper.oaid);
                }
            } else if (TextUtils.isEmpty(MdidHelper.oaid)) {
                MdidHelper.fetchOaid(context);
            } else if (MdidHelper.resultCallback != null) {
                MdidHelper.resultCallback.onOaid(MdidHelper.oaid);
            }
        } catch (Throwable th) {
            SigmobLog.e(th.getMessage());
            if (MdidHelper.resultCallback != null) {
                MdidHelper.resultCallback.onOaid(MdidHelper.oaid);
            }
        }

    }
}
