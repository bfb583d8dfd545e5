/*
 * Supplies a singleton function that always returns a zero-size SizeF.
 */
package com.kwai.theater.component.kcmp.modules.comment.view

import android.util.SizeF

object CaptionTextViewExtBuildSpannableTextClosure1x1 : () -> SizeF {
    override fun invoke(): SizeF {
        return SizeF(0F, 0F)
    }
}
