/*
 * Event payload stating whether video playback is forced.
 */
package com.kwai.theater.component.slide.event

data class VideoForcePlayEvent(val isForce: Boolean)
