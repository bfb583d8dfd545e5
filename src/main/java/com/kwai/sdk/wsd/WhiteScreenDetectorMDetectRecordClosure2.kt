/*
 * Returns a new, empty View-to-Boolean WeakHashMap; views are held weakly as keys.
 */
package com.kwai.sdk.wsd

import android.view.View
import java.util.WeakHashMap

object WhiteScreenDetectorMDetectRecordClosure2 : () -> WeakHashMap<View, Boolean> {
    override fun invoke(): WeakHashMap<View, Boolean> {
        return WeakHashMap()
    }
}
