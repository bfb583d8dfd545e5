/*
 * Queues any protobuf message with Vader on the item's channel without changing it. Unlike the
 * other items, it sets no session id or process name.
 */
package com.velbeno.gifshow.log.service;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Vader;
import com.velbeno.gifshow.log.ReportEvents;
import com.velbeno.utility.KLogger;

class LogItemReal<T extends MessageNano> extends LogItemBase<T> {
    private static final String TAG = "LogTypeReal";

    public LogItemReal(T messageNano, Channel channel, Vader vader) {
        super(messageNano, channel, vader);
    }

    private void addLogToRealLogHandler() {
        try {
            T packageLog = getMessage();
            Vader vader = getVader();
            // A null Vader or a null message is skipped silently. Only exceptions from the add
            // call or the custom type lookup reach the catch.
            if (vader != null && packageLog != null) {
                vader.addLog(packageLog, getChannel(), ReportEvents.getCustomType(packageLog));
            }
        } catch (Exception e) {
            KLogger.i(TAG, "Invalid reallog log content", e);
        }
    }

    @Override
    public void handle() {
        addLogToRealLogHandler();
    }

    @Override
    public String getTypeName() {
        return "real";
    }
}
