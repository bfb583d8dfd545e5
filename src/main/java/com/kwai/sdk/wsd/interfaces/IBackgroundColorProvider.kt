/*
 * Returns a background color as an Int for the given root view.
 */
package com.kwai.sdk.wsd.interfaces

import android.view.View

interface IBackgroundColorProvider {

    fun getBackgroundColor(rootView: View): Int
}
