/*
 * Function object that always returns a zero-by-zero SizeF.
 */
package com.kwai.theater.component.kcmp.modules.comment.view

import android.util.SizeF

object ZeroSizeFProvider : () -> SizeF {
    override fun invoke(): SizeF = SizeF(0f, 0f)
}
