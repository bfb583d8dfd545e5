/*
 * Dialog outcome: accept stays false unless the Boolean constructor sets it, and the PatchProxy
 * hook can skip that assignment.
 */
package com.kwai.middleware.azeroth.ui

import com.kwai.robust.PatchProxy

class KwaiDialogResult {
    @JvmField
    var accept: Boolean = false

    constructor()

    constructor(accept: Boolean) {
        if (PatchProxy.applyVoidBoolean(KwaiDialogResult::class.java, "1", this, accept)) {
            return
        }

        this.accept = accept
    }
}
