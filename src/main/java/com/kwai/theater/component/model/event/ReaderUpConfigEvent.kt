/*
 * Event with one flag, upContent, which is true unless set otherwise.
 */
package com.kwai.theater.component.model.event

class ReaderUpConfigEvent(val upContent: Boolean = true)
