/*
 * Base layout for the debug rows, giving subclasses one reportItemView call. It walks up the
 * ViewGroup parents to the first one tagged with a tab name under R.string.krn_watermark_tab_name
 * and adds that name to the caller's map. It then serialises the map to JSON with the shared Gson
 * from KrnManager and sends it as a debug-tool action event.
 */
package com.kuaishou.krn.debug.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.reportDebugToolActionEvent
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

open class KdsDebugItemViewGroup(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    private fun findParentForName(): String {
        val result = PatchProxy.apply(this, KdsDebugItemViewGroup::class.java, "2")
        if (result !== PatchProxyResult::class.java) {
            return result as String
        }

        var container = parent
        // The walk stops at a null parent or at the first parent that is not a ViewGroup, such as
        // the view root.
        while (container != null && container is ViewGroup) {
            val view = container
            val tabNameObj = view.getTag(R.string.krn_watermark_tab_name)
            if (tabNameObj != null) {
                // The nearest tagged ancestor wins, and its tag must be a String or this cast
                // throws.
                return tabNameObj as String
            }

            container = view.parent
        }

        // Untagged or detached rows report an empty tab name.
        return ""
    }

    fun reportItemView(reportInfo: HashMap<String, Any>) {
        if (PatchProxy.applyVoidOneRefs(reportInfo, this, KdsDebugItemViewGroup::class.java, "1")) return

        val tabName = findParentForName()

        // Changes the caller's map in place, overwriting any existing tabName key.
        reportInfo["tabName"] = tabName

        val commonParams = KrnManager.get().commonParams
        val value = commonParams.gson.toJson(reportInfo)
        value.reportDebugToolActionEvent()
    }
}
