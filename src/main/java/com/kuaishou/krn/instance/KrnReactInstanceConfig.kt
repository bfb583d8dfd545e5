package com.kuaishou.krn.instance

import com.kwai.robust.PatchProxy

/**
 * Both limits default to 1; no range check is applied.
 */
class KrnReactInstanceConfig constructor(maxReadyInstanceCount: Int = 1, maxUnusedDirtyInstanceCount: Int = 1) {
    /**
     * Stays 0 when a patch takes over the constructor, since only the unpatched path copies the
     * constructor arguments.
     */
    var maxReadyInstanceCount: Int = 0
        private set
    var maxUnusedDirtyInstanceCount: Int = 0
        private set

    init {
        // A Robust patch may take over the constructor; fields are only set when it does not.
        if (!PatchProxy.applyVoidIntInt(KrnReactInstanceConfig::class.java, "1", this, maxReadyInstanceCount, maxUnusedDirtyInstanceCount)) {
            this.maxReadyInstanceCount = maxReadyInstanceCount
            this.maxUnusedDirtyInstanceCount = maxUnusedDirtyInstanceCount
        }
    }
}
