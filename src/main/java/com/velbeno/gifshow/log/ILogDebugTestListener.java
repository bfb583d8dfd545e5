package com.velbeno.gifshow.log;

/**
 * The log's debug-test hook, set through ILogManager.setLogDebugTestListener; no caller asks it for
 * anything yet.
 */
public interface ILogDebugTestListener {
}
