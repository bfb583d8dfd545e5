/*
 * Passes the text of the right_text view inside the clicked view to the context's copy extension;
 * it holds no state, so one instance serves every click.
 */
package com.kwai.kds.watermark.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.kuaishou.krn.debug.copy
import com.kwai.robust.PatchProxy

object KdsBottomContainerInfoListFragmentPageContainerInfoAdapterOnBindViewHolderClosure6: View.OnClickListener {
    override fun onClick(v: View) {
        if(PatchProxy.applyVoidOneRefs(v, this, KdsBottomContainerInfoListFragmentPageContainerInfoAdapterOnBindViewHolderClosure6::class.java, "1"))
            return
        // findViewById searches v and its descendants, so the clicked view must contain
        // right_text.
        val textView: TextView = v.findViewById(com.kwai.kds.watermark.R.id.right_text)
        val context: Context = v.getContext()
        context.copy(textView.getText().toString())
    }
}
