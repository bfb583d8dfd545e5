/*
 * Stamps a b_2 message's c field with the session id and its i field with the sub-process name,
 * both taken from LogOperatorImpl. It then queues the message with Vader on the item's channel.
 */
package com.velbeno.gifshow.log.service;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Vader;
import com.velbeno.gifshow.log.ReportEvents;
import com.velbeno.utility.KLogger;

import se.b_2;

class LogItemMp extends LogItemBase<b_2> {
    private static final String TAG = "LogTypeMp";

    public LogItemMp(b_2 messageNano, Channel channel, Vader vader) {
        super(messageNano, channel, vader);
    }

    private void addLogToMpHandler() {
        try {
            b_2 packageLog = getMessage();
            // Stamping happens even when no Vader is present. Any exception, including one from a
            // null message, is logged and swallowed.
            packageLog.c = LogOperatorImpl.getInstance().getSessionId();
            packageLog.i = LogOperatorImpl.getInstance().getSubProcessName();
            final Vader vader = getVader();
            if (vader != null) {
                vader.addLog(packageLog, getChannel(), ReportEvents.getCustomType(packageLog));
            }
        } catch (Exception e) {
            KLogger.i(TAG, "Invalid mini_program log content", e);
        }
    }

    @Override
    public void handle() {
        addLogToMpHandler();
    }

    @Override
    public String getTypeName() {
        return "mp";
    }
}
