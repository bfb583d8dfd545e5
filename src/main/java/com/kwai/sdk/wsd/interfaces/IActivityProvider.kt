/*
 * Returns the Activity the host currently provides, or null if it has none.
 */
package com.kwai.sdk.wsd.interfaces

import android.app.Activity

interface IActivityProvider {
    fun getCurrentActivity(): Activity?
}
