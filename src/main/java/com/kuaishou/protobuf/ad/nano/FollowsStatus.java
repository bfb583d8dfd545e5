/*
 * Follow-status int codes; 0 is unknown, so only 1 and 2 give a real state.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FollowsStatus {
  int FOLLOWS_STATUS_UNKNOWN = 0;
  int FOLLOWS_STATUS_UNFOLLOW = 1;
  int FOLLOWS_STATUS_FOLLOW = 2;
}
