package com.kwai.theater.component.slide.detail.event

// 执行向上或者向下滑动
data class VerticalSlideWhenDisabledEvent(val upSlide: Boolean = true)
