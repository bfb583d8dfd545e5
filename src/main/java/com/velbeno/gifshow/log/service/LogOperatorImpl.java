package com.velbeno.gifshow.log.service;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Vader;
import com.kuaishou.android.vader.ids.SeqIdWrapper;
import com.kuaishou.android.vader.uploader.VaderConfig;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.user.track.log.packages.nano.ClientUserTrackLog;
import com.velbeno.gifshow.log.LogConfiguration;
import com.velbeno.utility.KLogger;

/**
 * Hands the app's logs to the uploader (Vader): one for the client log's channels, one for the
 * real-show and click logs, one for the user-track log, each made from the log configuration's
 * settings when the log starts ({@link #init}). Each log becomes the item of its kind, which
 * stamps it with the session and process and adds it on its channel.
 */
public class LogOperatorImpl {
    private static final String TAG = "LogOperatorImpl";
    private static final LogOperatorImpl INSTANCE = new LogOperatorImpl();

    private volatile Vader mVader;
    private volatile Vader mRealLogVader;
    private volatile Vader mUserTrackVader;
    private String mSessionId = "";
    private String mSubProcessName = "";

    private LogOperatorImpl() {
    }

    public static LogOperatorImpl getInstance() {
        return INSTANCE;
    }

    /** Makes the uploaders once; a later call only sets the session of the log that calls. */
    public synchronized void init(Context context, LogConfiguration configuration, String sessionId) {
        mSessionId = sessionId;
        if (mVader != null) {
            return;
        }
        mSubProcessName = subProcessName();
        mRealLogVader = newVader(context, configuration.getRealLogVaderConfig());
        mUserTrackVader = newVader(context, configuration.getUserTrackLogVaderConfig());
        mVader = newVader(context, configuration.getVaderConfig());
    }

    public boolean isInit() {
        return mVader != null;
    }

    private static Vader newVader(Context context, VaderConfig config) {
        return config == null ? null : new Vader(context, Context::getSharedPreferences, config);
    }

    /** The part of the process name after ':' ("" in the main process). */
    private static String subProcessName() {
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        int index = name == null ? -1 : name.indexOf(':');
        return index < 0 ? "" : name.substring(index + 1);
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getSubProcessName() {
        return mSubProcessName;
    }

    public void addLog(MessageNano message, Channel channel, SeqIdWrapper seqIdWrapper) {
        if (message == null || !isInit()) {
            return;
        }
        ILogItem<?> item;
        if (message instanceof ClientLog.ReportEvent) {
            item = new LogItemKwai((ClientLog.ReportEvent) message, channel, mVader);
        } else if (message instanceof ClientLog.BatchReportEvent) {
            item = new BatchLogItemKwai((ClientLog.BatchReportEvent) message, channel, mVader);
        } else if (message instanceof ClientUserTrackLog.UserTrackLog) {
            item = new LogItemUserTrack((ClientUserTrackLog.UserTrackLog) message, channel, mUserTrackVader,
                    seqIdWrapper);
        } else {
            item = new LogItemReal<>(message, channel, mRealLogVader);
        }
        KLogger.i(TAG, "add " + item.getTypeName() + " log on " + channel);
        item.handle();
    }
}
