/*
 * Returns a new, empty WeakHashMap from View to an ArrayList of ViewInfo, with each view held
 * weakly.
 */
package com.kwai.sdk.wsd

import android.view.View
import com.kwai.sdk.wsd.model.ViewInfo
import java.util.WeakHashMap

object WhiteScreenDetectorMViewsInfosClosure2 : () -> WeakHashMap<View, ArrayList<ViewInfo>> {
    override fun invoke(): WeakHashMap<View, ArrayList<ViewInfo>> {
        return WeakHashMap()
    }
}
