package com.velbeno.image.common.log;

/**
 * The image library's log: the app's debug log (com.velbeno.utility.Log) under the name that the
 * image classes import.
 */
public class Log extends com.velbeno.utility.Log {
}
