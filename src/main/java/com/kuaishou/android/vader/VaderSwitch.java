package com.kuaishou.android.vader;

/**
 * The switches a host sets on the log uploader, kept in its
 * {@link com.kuaishou.android.vader.uploader.VaderConfig}.
 */
public final class VaderSwitch {
  private final boolean compressEnabled;
  private final boolean reserved;
  private final boolean sendDBBlackLogs;

  private VaderSwitch(boolean compressEnabled, boolean reserved, boolean sendDBBlackLogs) {
    this.compressEnabled = compressEnabled;
    this.reserved = reserved;
    this.sendDBBlackLogs = sendDBBlackLogs;
  }

  /** The second flag is kept for the callers' form; they pass false and nothing reads it. */
  public static VaderSwitch create(boolean compressEnabled, boolean reserved, boolean sendDBBlackLogs) {
    return new VaderSwitch(compressEnabled, reserved, sendDBBlackLogs);
  }

  public boolean compressEnabled() {
    return compressEnabled;
  }

  public boolean sendDBBlackLogs() {
    return sendDBBlackLogs;
  }
}
