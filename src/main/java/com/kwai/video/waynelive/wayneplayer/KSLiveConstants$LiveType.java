/*
 * Source-retained annotation whose int constants number live types 0 through 4, with LIVE_UNKNOW
 * set apart at 9999.
 */
package com.kwai.video.waynelive.wayneplayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KSLiveConstants$LiveType {
        int NORMAL = 0;
        int LIVE_CHAT = 1;
        int LIVE_PK = 2;
        int VOICE_CHAT = 3;
        int LINE_CHAT = 4;
        int LIVE_UNKNOW = 9999;
    }
