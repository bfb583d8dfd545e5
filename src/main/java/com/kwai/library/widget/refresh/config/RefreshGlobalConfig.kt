/*
 * Carries refresh settings: a mutable enable flag, a pull-progress switch, and sizes plus nullable
 * file paths for pull, refresh and background.
 */
package com.kwai.library.widget.refresh.config

data class RefreshGlobalConfig(
    var isEnable: Boolean = false,
    val isPullProgressDisable: Boolean = false,
    val width: Int,
    val height: Int,
    val pullFilePath: String?,
    val refreshFilePath: String?,
    val backgroundFilePath: String?,
    val backgroundWidth: Int,
    val backgroundHeight: Int
)
