package com.kuaishou.android.vader.uploader;

/** What an uploader is told about a batch: whether it comes from a degrade channel. */
public final class UploadInfo {
  private final boolean degrade;

  private UploadInfo(boolean degrade) {
    this.degrade = degrade;
  }

  public static UploadInfo create(boolean degrade) {
    return new UploadInfo(degrade);
  }

  public boolean degrade() {
    return degrade;
  }
}
