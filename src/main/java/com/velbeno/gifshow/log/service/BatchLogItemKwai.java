/*
 * Unpacks a batch report message and hands each non-null event inside it to the Vader logger on
 * the item's channel. Before queuing, each event is stamped with the current session id and
 * sub-process name from the shared LogOperatorImpl singleton.
 */
package com.velbeno.gifshow.log.service;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Vader;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.velbeno.gifshow.log.ReportEvents;
import com.velbeno.utility.KLogger;

class BatchLogItemKwai extends LogItemBase<ClientLog.BatchReportEvent> {
    private static final String TAG = "BatchLogItemKwai";

    public BatchLogItemKwai(ClientLog.BatchReportEvent message, Channel channel, Vader vader) {
        super(message, channel, vader);
    }

    /**
     * The event is changed in place before it is queued. With no Vader, the stamped event is
     * simply dropped.
     */
    private void addLogToKwaiHandler(ClientLog.ReportEvent reportEvent) {
        reportEvent.sessionId = LogOperatorImpl.getInstance().getSessionId();
        reportEvent.processName = LogOperatorImpl.getInstance().getSubProcessName();
        Vader vader = getVader();
        if (vader != null) {
            vader.addLog(reportEvent, getChannel(), ReportEvents.getCustomType(reportEvent));
        }
    }

    @Override
    public void handle() {
        // An exception from any event ends the loop, so later events in the batch are not queued.
        // The exception is logged rather than rethrown.
        try {
            ClientLog.BatchReportEvent batchReportEvent = getMessage();
            ClientLog.ReportEvent[] events = batchReportEvent.event;
            if (events != null) {
                for (int i=0; i<events.length; i++) {
                    ClientLog.ReportEvent event = events[i];
                    if (event != null) {
                        addLogToKwaiHandler(event);
                    }
                }
            }
        } catch (Exception e) {
            KLogger.i(TAG, "Invalid client log content", e);
            e.printStackTrace();
        }
    }

    @Override
    public String getTypeName() {
        return "kwai";
    }
}
