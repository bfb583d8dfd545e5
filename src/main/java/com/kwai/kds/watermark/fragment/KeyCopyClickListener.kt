/*
 * Copies the text of the tapped TextView through the context copy extension, and the detail sheet
 * attaches it to the key field.
 */
package com.kwai.kds.watermark.fragment

import android.view.View
import android.widget.TextView
import com.kuaishou.krn.debug.copy
import com.kwai.robust.PatchProxy

internal object KeyCopyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (PatchProxy.applyVoidOneRefs(v, this, KeyCopyClickListener::class.java, "1")) {
            return
        }
        v!!.context.copy((v as TextView).text as String)
    }
}
