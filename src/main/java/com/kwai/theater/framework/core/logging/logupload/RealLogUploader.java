package com.kwai.theater.framework.core.logging.logupload;

import android.content.Context;

import com.kuaishou.android.vader.Channel;

/** Sends the real-show and click logs (their own channels and url), as KuaiShouLogUploader does. */
public class RealLogUploader extends KuaiShouLogUploader {
    public RealLogUploader(Context context, String url, Channel channel) {
        super(context, url, channel);
    }
}
