/*
 * Holds styling and an optional click handler for one character range of comment text.
 */
package com.kwai.kmp.sdk.kcmp.extension.ui

data class ExpandableCommentTextSpan(
    val startIndex: Int, val endIndex: Int,
    val textColor: Long = 0xFFFFFFFFL,
    val fontSize: Int = 12,
    val fontWeight: Int,
    val clickable: (()->Unit)?
)
