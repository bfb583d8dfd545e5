/*
 * A Handler that passes each message to an IWeakHandleMsg held only through a weak reference, so
 * the handler does not keep the receiver alive. Messages that arrive after the receiver is
 * collected are dropped.
 */
package com.kwai.theater.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<IWeakHandleMsg> msgRef;

    public interface IWeakHandleMsg {
        void handleMsg(Message message);
    }

    /**
     * Binds to the calling thread's looper, as the no-argument Handler constructor does.
     */
    public WeakHandler(IWeakHandleMsg msg) {
        if (!PatchProxy.applyVoidOneRefs(msg, this, WeakHandler.class, "1")) {
            this.msgRef = new WeakReference<>(msg);
        }
    }

    public WeakHandler(IWeakHandleMsg msg, Looper looper) {
        super(looper);
        if (!PatchProxy.applyVoidTwoRefs(msg, looper, this, WeakHandler.class, "2")) {
            this.msgRef = new WeakReference<>(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!PatchProxy.applyVoidOneRefs(msg, this, WeakHandler.class, "3")) {
            try {
                if (this.msgRef == null) {
                    return;
                }
                IWeakHandleMsg callback = this.msgRef.get();
                if (callback == null) {
                    return;
                }
                // After a normal return or a caught exception, the base handleMessage still runs;
                // the early returns above skip it.
                callback.handleMsg(msg);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
            super.handleMessage(msg);
        }
    }
}
