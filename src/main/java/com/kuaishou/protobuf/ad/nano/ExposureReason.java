/*
 * Int codes for why an exposure was counted, with 0 as unknown; the annotation itself is dropped
 * after compilation.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ExposureReason {
  int UNKNOWN_EXPOSURE_REASON = 0;

  int DURATION_MEETS = 1;

  int INTERVAL_MEETS = 2;

  // 除掉上面两种
  int ELSE = 3;
}
