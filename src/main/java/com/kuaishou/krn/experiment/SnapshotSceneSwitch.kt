/*
 * Reads the integer switch "krn_snapshot_scene" as a SnapshotScene ordinal; the DISABLE ordinal is
 * both the default and the result without a switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.instance.KrnReactInstanceBuilder.SnapshotScene

object SnapshotSceneSwitch : () -> Int {
    override fun invoke(): Int {
        return KrnInternalManager.getKrnConfig().switchManager?.let {
            return it.getInt("krn_snapshot_scene", SnapshotScene.DISABLE.ordinal)
        } ?: SnapshotScene.DISABLE.ordinal
    }
}
