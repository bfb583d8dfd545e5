/*
 * Codes a video as cold (0), hot (1) or invalid (-1).
 */
package com.kwai.video.wayne.extend.decision;

public @interface CDNDispatcherConstants$KSDecisionVideoType {
    int KSDecisionVideoCold = 0;
    int KSDecisionVideoHot = 1;
    int KSDecisionVideoInvalid = -1;
}
