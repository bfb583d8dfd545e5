/*
 * Applies an optional layout-finish callback to a view's events, and registers nothing when the
 * callback is null.
 */
package com.kwai.kmp.sdk.kcmp.extension.ui

class ExpandableCommentTextExpandableCommentTextClosure1x1x1(private val onLayoutFinish: ((params: ExpandableCommentTextOnLayoutParam) -> Unit)?) :
    (ExpandableCommentTextView) -> Unit {
    override fun invoke(view: ExpandableCommentTextView) {
        view.event {
            // Copied into a local so the null check smart-casts.
            val callback = onLayoutFinish
            if (callback != null) {
                this.onLayoutFinish(callback)
            }
        }
    }
}
