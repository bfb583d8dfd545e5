/*
 * Adds a debug page whose single button opens the KopDebug business debug page with the "rt"
 * argument. onViewCreated runs the base setup first, then initKxbConfig finds the button in the
 * inflated layout and attaches the click listener.
 */
package com.kuaishou.krn.debug.fragments

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kwai.kop.debug.KopDebug
import com.kwai.robust.PatchProxy

@Keep
class KdsDebugKxbFragment : KdsBaseFragment(R.layout.layout_kxb_debug_info) {

    private fun initKxbConfig(view: View){
        // If PatchProxy reports the call as handled, the method returns before the button is
        // looked up.
        if (PatchProxy.applyVoidOneRefs(view, this, KdsDebugKxbFragment::class.java, "2")){
            return
        }
        val kxbEntrance = view.findViewById<KdsDebugItemButtonView>(R.id.react_kxb_view)
        kxbEntrance.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                    return
                }
                // Uses the host activity, so the click must arrive while the fragment is attached.
                KopDebug.showBizDebugPage(activity!!, "rt")
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsDebugKxbFragment::class.java, "1")) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        initKxbConfig(view)
    }

}
