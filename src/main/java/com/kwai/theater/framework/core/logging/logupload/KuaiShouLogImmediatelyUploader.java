package com.kwai.theater.framework.core.logging.logupload;

import androidx.annotation.Nullable;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.velbeno.gifshow.log.upload.LogImmediatelyUploader;

import java.util.List;

/**
 * Sends the logs that may not wait for a channel (the heartbeat) at once: user-track records to
 * the user-track url, all others to the client-log url.
 */
public class KuaiShouLogImmediatelyUploader extends KuaiShouLogUploader implements LogImmediatelyUploader {
    @Nullable
    private volatile String mUserTrackLogUrl;

    public KuaiShouLogImmediatelyUploader(Channel channel) {
        super(null, null, channel);
    }

    public void setClientLogUrl(String url) {
        mUrl = url;
    }

    public void setUserTrackLogUrl(String url) {
        mUserTrackLogUrl = url;
    }

    @Override
    public void updateDebugOverrideUrl(String overrideUrl) {
        super.updateDebugOverrideUrl(overrideUrl);
        mUserTrackLogUrl = overrideHost(mUserTrackLogUrl, overrideUrl);
    }

    @Nullable
    @Override
    protected String urlFor(List<LogRecord> logRecords) {
        boolean userTrack = !logRecords.isEmpty() && logRecords.get(0).channel() == Channel.USER_TRACK;
        return userTrack ? mUserTrackLogUrl : mUrl;
    }
}
