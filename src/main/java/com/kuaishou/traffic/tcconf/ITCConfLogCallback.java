package com.kuaishou.traffic.tcconf;

/**
 * Receives the traffic config library's log lines: the native side hands each line to it, its text
 * as UTF-8 bytes.
 */
public interface ITCConfLogCallback {
  void onLog(int level, String module, int moduleLogCode, byte[] data);
}
