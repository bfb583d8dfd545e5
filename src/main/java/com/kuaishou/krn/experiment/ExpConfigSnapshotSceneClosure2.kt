/*
 * Exposes the krn_snapshot_scene switch as an Int meant to match a
 * KrnReactInstanceBuilder.SnapshotScene ordinal, defaulting to DISABLE.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.instance.KrnReactInstanceBuilder

/**
 * @see com.kuaishou.krn.instance.KrnReactInstanceBuilder.SnapshotScene
 * */
object ExpConfigSnapshotSceneClosure2 : () -> Int {

    /**
     * The value is an ordinal, not a name, so reordering or inserting SnapshotScene constants
     * changes which scene a stored number selects.
     */
    override fun invoke(): Int {
        return KrnInternalManager.krnConfig.switchManager?.getInt(
            "krn_snapshot_scene",
            KrnReactInstanceBuilder.SnapshotScene.DISABLE.ordinal,
        ) ?: KrnReactInstanceBuilder.SnapshotScene.DISABLE.ordinal
    }
}
