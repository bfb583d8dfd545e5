/*
 * Event to resume video, carrying a template that may be null.
 */
package com.kwai.theater.component.slide.event

import com.kwai.theater.component.model.response.model.CtAdTemplate

data class VideoResumeEvent(val ctAdTemplate: CtAdTemplate?)
