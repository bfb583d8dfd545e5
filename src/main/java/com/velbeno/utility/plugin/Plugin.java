package com.velbeno.utility.plugin;

/**
 * The type of an optional feature that the app finds by interface.
 */
public interface Plugin {
}
