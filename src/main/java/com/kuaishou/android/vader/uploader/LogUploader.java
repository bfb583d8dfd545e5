package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.persistent.LogRecord;

import java.util.List;

/**
 * Sends a batch of log records to the log server. The host supplies one per channel through
 * {@link ChannelNodeItem}; it is called on the channel's sending thread and may block.
 */
public interface LogUploader {
  UploadResult upload(List<LogRecord> logRecords, UploadInfo uploadInfo);
}
