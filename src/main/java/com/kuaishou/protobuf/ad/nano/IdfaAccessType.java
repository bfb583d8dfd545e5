/*
 * Int codes for the IDFA access kind: direct is 1, compensation is 2, unknown is 0.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IdfaAccessType {
  int IDFA_UNKNOWN_ACCESS = 0;
  int IDFA_DIRECT_ACCESS = 1;
  int IDFA_COMPENSATION_ACCESS = 2;
}
