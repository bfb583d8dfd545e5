/*
 * Int codes for the switch strategy: negative values limit retries, and 0 is the default.
 */
package com.kwai.video.wayne.player.datasource;

public @interface WayneSwitchStrategy {
  int SwitchStrategy_OnlyRetryTrafficFree = -1;
  int SwitchStrategy_NOCDNRETRY = -2;//一切都只选p2p
  int SwitchStrategy_NOALLRETRY = -3;//一切都p2p和cdn选一个好的而不降级

  int SwitchStrategy_Default = 0;
}
