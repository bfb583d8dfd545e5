/*
 * Wraps a user-track log message with its channel, Vader instance and sequence-id wrapper, and on
 * handle() forwards it to Vader.addLog with a custom type derived by ReportEvents, logging rather
 * than throwing when that fails.
 */
package com.velbeno.gifshow.log.service;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Vader;
import com.kuaishou.android.vader.ids.SeqIdWrapper;
import com.kuaishou.client.user.track.log.packages.nano.ClientUserTrackLog;
import com.velbeno.gifshow.log.ReportEvents;
import com.velbeno.utility.KLogger;

public class LogItemUserTrack extends LogItemBase<ClientUserTrackLog.UserTrackLog> {
    private static final String TAG = "LogTypeUserTrack";
    /**
     * Handed unchanged to each addLog call; the constructor does not check it for null.
     */
    private SeqIdWrapper mIdWrapper;

    public LogItemUserTrack(ClientUserTrackLog.UserTrackLog message, Channel channel, Vader vader, SeqIdWrapper idWrapper) {
        super(message, channel, vader);
        mIdWrapper = idWrapper;
    }
    @Override
    public String getTypeName() {
        return "userTrack";
    }
    @Override
    public void handle() {
        addLogToUserTrackLogHandler();
    }
    private void addLogToUserTrackLogHandler() {
        try {
            ClientUserTrackLog.UserTrackLog message = getMessage();
            Vader vader = getVader();
            // A null Vader or message makes handling a silent no-op.
            if (vader != null && message != null) {
                vader.addLog(message, getChannel(), ReportEvents.getCustomType(message), mIdWrapper);
            }
        } catch (Exception e) {
            // Any Exception from getCustomType or addLog ends here, so handle() does not pass it
            // on.
            KLogger.i(TAG, "Invalid userTrack log content", e);
        }
    }
}
