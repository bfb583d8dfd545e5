/*
 * Detaches the manager's current floating pendant view from whatever parent holds it, doing
 * nothing when the view is absent or unattached.
 */
package com.kwai.theater.component.welfare.floatView

import android.view.ViewGroup
import com.kwai.theater.framework.core.utils.SafeRunnable

class RemoveFloatViewTask : SafeRunnable() {
    override fun doTask() {
        var parent: ViewGroup
        if (WelfareFloatManager.mFloatView?.parent != null) {
            parent = WelfareFloatManager.mFloatView?.parent as ViewGroup
            parent.removeView(WelfareFloatManager.mFloatView)
        }
    }
}
