/*
 * Immutable value carrying one flag about whether a selection exists.
 */
package com.kwai.theater.component.uploader.picker.model

data class SelectionChangeEvent(
    val existsSelected: Boolean
)
