/*
 * Updates one ObservableSwitch in place whenever a change notification arrives for the exact key
 * this listener was constructed with.
 */
package com.kwai.yoda.helper

import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.robust.PatchProxy
import com.kwai.yoda.switchConfig.ObservableSwitch
import com.kwai.yoda.kernel.debug.YodaLogcat

// Copies a changed switch value into the observed switch when its key matches.
class YodaSwitchHelperRegisterObservableSwitchObjInlinedAlsoLambda8(
    val observableSwitch: ObservableSwitch,
    val key: String,
    val defaultVal: ObservableSwitch
) : IKwaiSwitchValueChangeListener<ObservableSwitch> {

    /**
     * PatchProxy may handle the call entirely; then the key check and onMethodExit are both
     * skipped.
     */
    override fun onChanged(changedKey: String, value: ObservableSwitch?) {
        if (PatchProxy.applyVoidTwoRefsWithListener(changedKey, value, this,
                YodaSwitchHelperRegisterObservableSwitchObjInlinedAlsoLambda8::class.java, "1")) {
            return
        }
        // Only an exact match on the stored key leads to a log and a copy.
        if (changedKey == key) {
            YodaLogcat.i("YodaSwitchHelper", "switch: $changedKey onChanged")

            // A null value leaves observableSwitch with its old contents; only the log records the
            // change.
            value?.let { observableSwitch.copyFrom(it) }
        }
        // Runs after either key branch, never after the early return.
        PatchProxy.onMethodExit(YodaSwitchHelperRegisterObservableSwitchObjInlinedAlsoLambda8::class.java, "1")
    }
}
