/*
 * Event value carrying one isForce flag, with equality and copy from data-class rules.
 */
package com.kwai.theater.component.slide.detail.event

data class VideoForcePlayEvent(val isForce: Boolean)
