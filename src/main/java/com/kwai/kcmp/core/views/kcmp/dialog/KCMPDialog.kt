/*
 * Provides a dialog view whose four actions, alert, confirm, custom and dismiss, each send a fixed
 * method-name string through callRenderViewMethod, so the render side decides what each action
 * shows. createAttr and createEvent give the ViewContainer base a fresh DialogAttr and
 * DialogEvent, and viewName reports TAG. Every method first consults PatchProxy: if applyVoid
 * returns true, or apply returns anything other than the PatchProxyResult class, that outcome is
 * used in place of the method's own body.
 */
package com.kwai.kcmp.core.views.kcmp.dialog

import com.kwai.kcmp.core.base.ViewContainer
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class KCMPDialog : ViewContainer<DialogAttr, DialogEvent>() {

    companion object {
        private const val TAG = "KCMPDialog"

        /**
         * These values are the method names passed to callRenderViewMethod, so editing one changes
         * which render-side method the matching action reaches.
         */
        private const val ALERT = "alert"
        private const val CONFIRM = "confirm"
        private const val CUSTOM = "custom"
        private const val DISMISS = "dismiss"
    }

    override fun createAttr(): DialogAttr {
        val patchProxyResult =
            PatchProxy.apply(
                this,
                KCMPDialog::class.java,
                "1"
            )
        // The PatchProxyResult class acts as the marker for no replacement; any other value is
        // cast to DialogAttr, and a value of another type would throw ClassCastException here.
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as DialogAttr
        }
        return DialogAttr()
    }

    override fun createEvent(): DialogEvent {
        val patchProxyResult =
            PatchProxy.apply(
                this,
                KCMPDialog::class.java,
                "2"
            )
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as DialogEvent
        }
        return DialogEvent()
    }

    /**
     * If applyVoid returns true, super.willInit is skipped entirely, so any setup the base class
     * does at init does not happen.
     */
    override fun willInit() {
        if (PatchProxy.applyVoid(
                this,
                KCMPDialog::class.java,
                "3"
            )
        ) {
            return
        }
        super.willInit()
    }

    fun alert() {
        if (PatchProxy.applyVoid(
                this,
                KCMPDialog::class.java,
                "4"
            )
        ) {
            return
        }
        callRenderViewMethod(ALERT)
    }

    fun custom() {
        if (PatchProxy.applyVoid(
                this,
                KCMPDialog::class.java,
                "5"
            )
        ) {
            return
        }
        callRenderViewMethod(CUSTOM)
    }

    fun confirm() {
        if (PatchProxy.applyVoid(
                this,
                KCMPDialog::class.java,
                "6"
            )
        ) {
            return
        }
        callRenderViewMethod(CONFIRM)
    }

    fun dismiss() {
        if (PatchProxy.applyVoid(
                this,
                KCMPDialog::class.java,
                "7"
            )
        ) {
            return
        }
        callRenderViewMethod(DISMISS)
    }

    /**
     * Returns TAG, so the view reports the same name as the class.
     */
    override fun viewName(): String {
        return TAG
    }
}
