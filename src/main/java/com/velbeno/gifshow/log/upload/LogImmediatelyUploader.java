package com.velbeno.gifshow.log.upload;

import com.kuaishou.android.vader.uploader.LogUploader;

/**
 * An uploader the log calls itself, at once, for the logs that may not wait for a channel's turn
 * (the heartbeat); a log configuration hands it over (LogConfiguration.getImmediatelyUploader).
 */
public interface LogImmediatelyUploader extends LogUploader {
}
