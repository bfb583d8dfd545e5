package com.kuaishou.android.vader.config;

/**
 * What the log server tells a channel to do after an upload: go on normally, hold the logs back
 * (they stay in the database and are sent later by a degrade channel), or drop new logs.
 */
public enum LogPolicy {
  NORMAL,
  DELAY,
  DISCARD
}
