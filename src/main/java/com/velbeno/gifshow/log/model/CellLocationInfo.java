package com.velbeno.gifshow.log.model;

/**
 * The cell the device is camped on, as a log configuration hands it to the log; an empty one when
 * the configuration reads none.
 */
public class CellLocationInfo {
}
