package com.kwai.kds.watermark.fragment

import android.view.View
import android.widget.TextView
import com.kuaishou.krn.debug.copy

object SchemeCopyListener : View.OnClickListener {

    override fun onClick(view: View?) {
        val context = view?.context
        // The cast to String fails when the TextView's text is a Spanned rather than a plain
        // String.
        context!!.copy((view as TextView).text as String)
    }
}
