/*
 * Forwards a tag and message to the current LogManager sink, never flagged real-time.
 */
package com.kwai.video.waynelive.wayneplayer.logger;

public class LiveLog {
    public static void log(String tag, String msg) {
        LogManager.getInstance().getLogger().log(tag, msg, false);
    }
}
