/*
 * Forwards broadcasts to an IReceiver obtained from getVMReceiver, which returns null unless a
 * subclass overrides it.
 */
package com.valreza.falcon.st.itf.pg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yh.FalconLog;

public class BaseVProxyReceiver extends BroadcastReceiver {
    private IReceiver vmReceiver;

    public IReceiver getVMReceiver(Context context) {
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveV(context, intent);
    }

    public void onReceiveV(Context context, Intent intent) {
        // The delegate is looked up on the first broadcast and kept; a null result is logged, the
        // broadcast is dropped, and the lookup is tried again on the next one.
        if (null == vmReceiver) {
            vmReceiver = getVMReceiver(context);
            if (null == vmReceiver) {
                FalconLog.e("or sspin " + getClass().getCanonicalName());
                return;
            }
        }

        vmReceiver.onReceive(context, intent);
    }
}
