/*
 * Popup options, where dismissOnClickOutside defaults to true.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup

import androidx.compose.runtime.Immutable

@Immutable
data class PopupProperties(
    val dismissOnClickOutside: Boolean = true
)
