/*
 * Action that calls YodaLoading.innerUpdateLoadingResFile when run, taking no input.
 */
package com.kwai.yoda.kernel.loading

import io.reactivex.functions.Action

object YodaLoadingUpdateNetLoadingResInfoClosure4 : Action {
    override fun run() {
        YodaLoading.innerUpdateLoadingResFile()
    }
}
