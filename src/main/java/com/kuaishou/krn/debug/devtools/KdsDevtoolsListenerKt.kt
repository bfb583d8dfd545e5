/*
 * Shows a long toast with the given message on the UI thread, using the current KRN context's view
 * activity, unless the patch proxy handles the call first.
 */
@file:JvmName("KdsDevtoolsListenerKt")

package com.kuaishou.krn.debug.devtools

import android.widget.Toast
import com.kuaishou.krn.context.KrnContextUtils
import com.kwai.robust.PatchProxy
import com.velbeno.utility.Utils

internal fun toastOnMainThread(msg: String) {
    // The file facade class cannot be written as a class literal in Kotlin
    if (PatchProxy.applyVoidOneRefs(msg, null, Class.forName("com.kuaishou.krn.debug.devtools.KdsDevtoolsListenerKt"), "1")) {
        // A true result means the patch proxy has handled the call, so no toast is shown.
        return
    }
    Utils.runOnUiThread {
        val activity = KrnContextUtils.getCurrentKrnContext(null)?.krnView?.activity
        // No toast appears when there is no current context, view or activity.
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
    }
}
