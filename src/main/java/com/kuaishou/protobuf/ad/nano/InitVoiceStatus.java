/*
 * Int codes for the initial voice status, where 0 is unknown and 1 and 2 are the two states.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InitVoiceStatus {
  int UNKNOWN_INIT_VOICE_STATUS = 0;

  // 首次进入落地页的时候处于静音状态
  int MUTE_STATUS = 1;

  // 首次进入落地页的时候处于非静音状态
  int OUTWARD_STATUS = 2;
}
