package com.kuaishou.traffic.tcconf;

/**
 * Class to indicate that aapt has finished.
 */
public final class R {
  private R() {
  }
}
