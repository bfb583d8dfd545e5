/*
 * Passes the binder received from a bound service into the host's binderQueue, where other code
 * can pick it up.
 */
package com.velrilio.sdk.release;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obbezo.sdk.logger.SigmobLog;

public final class BinderConnection implements ServiceConnection {
    public final BinderQueueHost binderHolder;

    public BinderConnection(BinderQueueHost host) {
        super();
        this.binderHolder = host;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.binderHolder.binderQueue.put(service);
        }
        catch(Exception e) {
            // A failure while queuing is logged by its message and swallowed, so the binder is not
            // queued and not retried.
            SigmobLog.e(e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
