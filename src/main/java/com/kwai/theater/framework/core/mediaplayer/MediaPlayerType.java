/*
 * Source-only int constants naming the player implementation, with 0 as the initial value.
 */
package com.kwai.theater.framework.core.mediaplayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MediaPlayerType {
    int INIT_VALUE = 0;
    int OS_MEDIA_PLAYER = 1;
    int KS_MEDIA_PLAYER = 2;
    int KS_NEW_MEDIA_PLAYER = 3;
}
