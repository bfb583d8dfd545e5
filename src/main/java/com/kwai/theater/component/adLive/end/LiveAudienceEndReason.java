/*
 * Reasons handed to stop listeners for why audience playback ended; NONE means no reason.
 */
package com.kwai.theater.component.adLive.end;

public enum LiveAudienceEndReason {
    /**
     * 默认值, 无状态
     */
    NONE,

    /**
     * 主播已关闭直播间
     */
    ANCHOR_CLOSE,

    /**
     * 直播间被封禁
     */
    LIVE_BANNED,

    /**
     * 主播封禁访客
     */
    BANNED_BY_ANCHOR,
}
