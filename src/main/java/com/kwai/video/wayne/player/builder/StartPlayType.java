/*
 * Names the three start-play modes held in BaseBuildData.startPlayType.
 */
package com.kwai.video.wayne.player.builder;

public @interface StartPlayType {
    int PreDecode = 0;
    int PreLoad = 1;
    int StartOnPrepare = 2;
}
