package com.kwai.video.wayne.player.builder;

/**
 * What the app tells the player about the play, for its play report: the video, the page it plays
 * on, how the user came to it and when, and free extra text.
 */
public class WayneVideoContext {
    public String mVideoId;
    public String mPageName;
    public String mEnterAction;
    public long mClickTime;
    public String mExtra;
}
