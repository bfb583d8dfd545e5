/*
 * Holds a menu row's title and the action run when it is tapped.
 */
package com.kwai.kxb.debug

import android.view.View

internal data class MenuItem(val title: String, val clickListener: (view: View) -> Unit)
