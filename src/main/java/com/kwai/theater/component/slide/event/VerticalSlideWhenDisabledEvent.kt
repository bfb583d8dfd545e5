/*
 * Event for a vertical slide while disabled; upSlide defaults true.
 */
package com.kwai.theater.component.slide.event

data class VerticalSlideWhenDisabledEvent(val upSlide: Boolean = true)
