/*
 * A BroadcastReceiver that pairs an IReceiver with a name and passes each broadcast straight to
 * it. Lacking a no-argument constructor, it can only be created by code that passes both
 * arguments, not by the system from a manifest entry.
 */
package com.valreza.falcon.st.itf.pg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VDynamicReceiver extends BroadcastReceiver {

    private static final String TAG = "";

    private IReceiver realReceiver = null;

    private String receiverName = null;

    public VDynamicReceiver(IReceiver realReceiver, String receiverName) {
        this.realReceiver = realReceiver;
        this.receiverName = receiverName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        realReceiver.onReceive(context, intent);
    }
}
