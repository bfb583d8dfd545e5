/*
 * Three-state codes, not a boolean: 1 changed, 2 not changed, 0 unknown rather than false.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IsPackageChanged {

  int UNKNOWN_IS_PACKAGE_CHANGED = 0;
  int CHANGED = 1;
  int NOT_CHANGED = 2;
}
