/*
 * Names int codes 0 to 2 with no unknown value, so an unset int reads as PLAY_AUTO_END.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EndcardEntryType {
    public static final int CLICK_CLOSE_BUTTON = 1;
    public static final int PLAY_AUTO_END = 0;
    public static final int RETURN_KEY_CLICK_CLOSE_BUTTON = 2;
}
