package com.kuaishou.android.vader;

/**
 * The upload channels of the log uploader. Each configured channel has its own queue, upload
 * interval and uploader (see {@link com.kuaishou.android.vader.uploader.VaderConfig}).
 */
public enum Channel {
  NORMAL,
  REAL_TIME,
  HIGH_FREQ,
  USER_TRACK,
  CLICK2,
  REAL_SHOW,
  COVER_SHOW
}
