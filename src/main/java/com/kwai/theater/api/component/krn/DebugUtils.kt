/*
 * Opens the KXB platform debug screen for the KDS_REACT platform type, starting it from the given
 * activity.
 */
package com.kwai.theater.api.component.krn

import android.app.Activity
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.KxbPlatformDebugActivity

object DebugUtils {

    fun gotoDebug(activity: Activity) {
        KxbPlatformDebugActivity.start(activity, PlatformType.KDS_REACT)
    }
}
