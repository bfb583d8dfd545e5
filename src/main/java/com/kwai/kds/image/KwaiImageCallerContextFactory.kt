/*
 * Declares a hook that builds a caller context from an optional View and an a_2 source.
 */
package com.kwai.kds.image

import android.view.View
import na.a_2

interface KwaiImageCallerContextFactory {

    fun createCallerContext(view: View?, imageSource: a_2): Any?

}
