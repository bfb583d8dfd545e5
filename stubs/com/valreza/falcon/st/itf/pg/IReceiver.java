package com.valreza.falcon.st.itf.pg;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Falcon security SDK's receiver delegate: BaseVProxyReceiver and
 * VDynamicReceiver hand it each broadcast.
 */
public interface IReceiver {
    void onReceive(Context context, Intent intent);
}
