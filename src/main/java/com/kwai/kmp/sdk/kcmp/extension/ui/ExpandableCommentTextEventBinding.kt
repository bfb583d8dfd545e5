/*
 * Registers an optional layout-finish callback on an ExpandableCommentTextView through its event
 * block when invoked; a null callback registers nothing.
 */
package com.kwai.kmp.sdk.kcmp.extension.ui

class ExpandableCommentTextEventBinding(
  private val onLayoutFinish: (
    (ExpandableCommentTextOnLayoutParam) -> Unit)?,
) : (ExpandableCommentTextView) -> Unit {
  override fun invoke(view: ExpandableCommentTextView) {
    view.event {
      // OnLayoutFinish event
      onLayoutFinish?.let { cb ->
        this.onLayoutFinish(cb)
      }
    }
  }
}
