/*
 * Inserts a subclass-built view into a dialog's root container once the popup view exists. apply
 * checks that the root is a ViewGroup with at least one child, then gets the view from
 * createInsertView, passing a LayoutInflater from the container's context. The last child's top
 * margin is cleared before the new view is added.
 */
package com.kwai.library.widget.popup.dialog.adjust

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.kwai.library.widget.popup.R
import com.kwai.library.widget.popup.common.Popup
import com.kwai.library.widget.popup.dialog.KSDialog
import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

@API(level = APIAccessLevel.PUBLIC)
abstract class AdjustInsertBottomContent : AdjustStyle<KSDialog> {
    override fun apply(target: KSDialog) {
        if (PatchProxy.applyVoidOneRefs(
                target,
                this,
                AdjustInsertBottomContent::class.java,
                "1"
            )
        ) {
            return
        }
        val popupView: View? = target.popupView
        val popupGroup: ViewGroup? =
            if (popupView is ViewGroup) popupView else null
        if (popupGroup != null) {
            // An empty container returns early, so createInsertView is not called at all in that
            // case.
            var index = popupGroup.childCount - 1
            if (index < 0) {
                return
            }
            val lastView: View? = popupGroup.getChildAt(index)
            // Insert before a trailing button, otherwise append at the end
            if (lastView == null || lastView.id != R.id.button) {
                // Passing -1 to addView appends. For example, children [title, message, button]
                // keep index 2, so the new view lands between message and button. Children [title,
                // message] give -1, so it follows message.
                index = -1
            }
            val lastParam: ViewGroup.MarginLayoutParams? =
                lastView?.layoutParams as? ViewGroup.MarginLayoutParams
            // This clears the margin on the last child whatever its id, so a non-button last child
            // also loses its top margin.
            lastParam?.topMargin = 0
            val inflater: LayoutInflater =
                LayoutInflater.from(popupGroup.context)
            popupGroup.addView(
                createInsertView(target, inflater, popupGroup),
                index
            )
        }
    }

    /**
     * Called at most once per apply, with the dialog as popup and the root ViewGroup as container.
     * The returned view must not already have a parent, since apply adds it to the container
     * itself.
     */
    abstract fun createInsertView(
        popup: Popup, inflater: LayoutInflater,
        container: ViewGroup
    ): View
}
