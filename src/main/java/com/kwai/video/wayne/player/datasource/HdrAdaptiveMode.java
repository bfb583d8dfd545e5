/*
 * Int constants selecting SDR-only, HDR-only or mixed HDR handling.
 */
package com.kwai.video.wayne.player.datasource;

public @interface HdrAdaptiveMode {
  int HDR_ADAPTIVE_MODE_SDR_ONLY = 0;
  int HDR_ADAPTIVE_MODE_HDR_ONLY = 1;
  int HDR_ADAPTIVE_MODE_MIX = 2;
}
