/*
 * Source-retained int annotation with codes 0–3: UNKNOWN_PRIVICY_POSITION, then APPLICATION,
 * AUTHORITY and PRIVICY_POLICY positions.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PrivacyPosition {
  int UNKNOWN_PRIVICY_POSITION = 0;
  int APPLICATION_POSITION = 1;
  int AUTHORITY_POSITION = 2;
  int PRIVICY_POLICY_POSITION = 3;
}
