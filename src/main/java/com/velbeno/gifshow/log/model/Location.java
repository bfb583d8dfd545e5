package com.velbeno.gifshow.log.model;

/**
 * The device's location, as a log configuration hands it to the log; an empty one when the
 * configuration reads none.
 */
public class Location {
}
