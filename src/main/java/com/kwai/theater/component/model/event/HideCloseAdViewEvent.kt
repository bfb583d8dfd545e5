/*
 * Event carrying one mutable flag marking whether the ad is countdown-typed.
 */
package com.kwai.theater.component.model.event

data class HideCloseAdViewEvent(var isCountDownAdType: Boolean)
