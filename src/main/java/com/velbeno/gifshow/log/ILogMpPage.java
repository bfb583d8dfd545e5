/*
 * Empty marker interface: a class implements it only so it can be recognized by type.
 */
package com.velbeno.gifshow.log;

public interface ILogMpPage {
}
