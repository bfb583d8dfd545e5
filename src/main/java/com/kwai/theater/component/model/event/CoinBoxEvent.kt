/*
 * Event carrying coin box visibility, with full-screen mode defaulting to false.
 */
package com.kwai.theater.component.model.event

data class CoinBoxEvent(var isShow: Boolean, var isFullScreen: Boolean = false)
