package com.kwai.kop.debug.fragment

import android.view.View

/**
 * The listener receives the clicked row view.
 */
internal data class MenuItem(val title: String, val clickListener: (view: View) -> Unit)
