package com.kwai.theater.framework.core.logging.logupload;

import android.content.Context;

import com.kuaishou.android.vader.Channel;

/** Sends the user-track log (its own channel and url), as KuaiShouLogUploader does. */
public class UserTrackLogUploader extends KuaiShouLogUploader {
    public UserTrackLogUploader(Context context, String url, Channel channel) {
        super(context, url, channel);
    }
}
