/*
 * Marker type for listeners registered with LiveConfigManager by config key.
 */
package com.kwai.video.waynelive.extend.config;

public interface ConfigMarker {
}
