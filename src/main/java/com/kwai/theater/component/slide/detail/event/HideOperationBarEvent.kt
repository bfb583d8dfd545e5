/*
 * Event holding a hide flag, a type value and a mutable forceExit.
 */
package com.kwai.theater.component.slide.detail.event

data class HideOperationBarEvent @JvmOverloads constructor(
    val isHide: Boolean,
    val flagType: Int,
    var forceExit: Boolean = false
)
