package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import io.reactivex.functions.Action

/**
 * Completion action that triggers the resource file update.
 */
internal object UpdateNetLoadingResInfoAction : Action {

    override fun run() {
        // A Robust hot patch may take over this method.
        if (PatchProxy.applyVoid(this, UpdateNetLoadingResInfoAction::class.java, "1")) {
            return
        } else {
            YodaLoading.innerUpdateLoadingResFile()
        }
    }
}
