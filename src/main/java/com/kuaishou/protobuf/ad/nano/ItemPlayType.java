/*
 * Int codes for what started a replay: background, button, card background or return-key click,
 * with 0 unknown.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ItemPlayType {
  int UNKNOWN_ITEM_PLAY_TYPE = 0;
  int BACKGROUND_CLICK_REPLAY = 1;
  int BUTTON_CLICK_REPLAY = 2;
  int CARD_BACKGROUND_CLICK_REPLAY = 3;
  int RETURN_KEY_CLICK_REPLAY = 4;
}
