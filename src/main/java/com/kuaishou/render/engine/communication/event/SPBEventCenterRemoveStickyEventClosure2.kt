/*
 * A predicate that is true when an event bean belongs to the given fragment id. If the PatchProxy
 * call returns anything other than the PatchProxyResult class object, that value is the answer;
 * otherwise the fragment ids are compared.
 */
package com.kuaishou.render.engine.communication.event

import android.text.TextUtils
import com.kuaishou.render.engine.communication.data.SPBEventBean
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class SPBEventCenterRemoveStickyEventClosure2(val fragmentId: String) : Function1<SPBEventBean, Boolean> {
     override fun invoke(eventBean: SPBEventBean): Boolean {
        val result = PatchProxy.applyOneRefs(eventBean, this, SPBEventCenterRemoveStickyEventClosure2::class.java, "1")
        return if (result != PatchProxyResult::class.java) {
             result as Boolean
        }else{
            TextUtils.equals(fragmentId, eventBean.fragmentId)
        }
    }
}
