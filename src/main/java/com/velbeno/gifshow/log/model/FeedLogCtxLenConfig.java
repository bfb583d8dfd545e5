package com.velbeno.gifshow.log.model;

/** How long a feed's log context may grow, as the log's switch sets it (LoggerSwitch.feedLogCtxLenConfig). */
public class FeedLogCtxLenConfig {
}
