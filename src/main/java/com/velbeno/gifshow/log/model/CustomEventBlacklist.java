package com.velbeno.gifshow.log.model;

/** The custom (technical) events the log drops, as its switch sets them (LoggerSwitch.getTecEventBlacklist). */
public class CustomEventBlacklist {
}
