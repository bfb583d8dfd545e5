/*
 * Declares a boolean flag and two lookups that each turn a message string into a config string.
 */
package com.kwai.theater.api.component.video.core;

public interface IVideoProvider {
	boolean useNewConfig();

	String getNewConfig(String msg);

	String getOldConfig(String msg);
}
