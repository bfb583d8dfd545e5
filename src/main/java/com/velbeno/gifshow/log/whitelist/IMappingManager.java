package com.velbeno.gifshow.log.whitelist;

/**
 * The log manager's event-mapping side (the URT whitelist); ILogManager declares its calls.
 */
public interface IMappingManager {
}
