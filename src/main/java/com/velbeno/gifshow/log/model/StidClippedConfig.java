package com.velbeno.gifshow.log.model;

/** How stid data is clipped, as the log's switch sets it (LoggerSwitch.getStidClippedConfig). */
public class StidClippedConfig {
}
