/*
 * Empty annotation type with no members, usable only as a marker.
 */
package com.kwai.video.waynelive.wayneplayer;

public @interface KSLiveConstants$KSLivePlayerEventType {
}
